/*
 * Stand-in for the hospital server (service.example, upload/api/app-api hosts, the update and
 * download hosts), which can't be had. A small HTTP server on com.sun.net.httpserver, reached as
 * the JVM's HTTP proxy (http.proxyHost/http.proxyPort), so every HTTP call of the app lands here
 * with an absolute URI and is routed by path. POST *.jsonRequest answers by X-Service-Id and
 * X-Service-Method from the JSON-array body; the patient is the one whose accessToken comes as
 * X-Access-Token. GETs: the feedback dictionary (*.dic), any upload/ path (a small PNG), any
 * *.apk path (a small file). Data: data.json beside this class, loaded fresh by each start() and
 * kept in memory; calls change it (cancel, check-in, scan, ticket, pickup, orders, messages,
 * evaluations, ID details). The calls it answers are the cases of call() below.
 */
package com.dallavan.hcn.pub.standin;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dallavan.hcn.pub.AppApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ServerStandIn {
    private static final String DATA = "com/dallavan/hcn/pub/standin/data.json";
    /**
     * Every GET whose path contains upload/ is answered with these same few bytes of a small PNG,
     * whatever file the path names, whereas an upload host returns the image stored under that
     * path.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    /**
     * Every *.apk path gets these fixed text bytes, which are not an Android package archive, so a
     * file downloaded from here cannot be installed the way the update host's real package can.
     */
    private static final byte[] APK = "APK stand-in: hcn patient app update package".getBytes();

    private static HttpServer server;
    private static JSONObject data;
    private static int seq;

    private ServerStandIn() {
    }

    /** Starts the stand-in once (free loopback port), points the JVM's HTTP proxy at it and reloads the data. */
    public static synchronized void start() {
        data = load();
        seq = 100;
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("server stand-in cannot start", e);
            }
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    serve(ex);
                }
            });
            server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "server-stand-in");
                    t.setDaemon(true);
                    return t;
                }
            }));
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** The live data (test code may change it, e.g. the latest version). */
    public static synchronized JSONObject data() {
        return data;
    }

    /** Saves the data file's patient as the session a device that signed in earlier holds, and restores it. */
    public static void signIn(Context ctx) {
        JSONObject p = data().getJSONObject("patient");
        JSONObject user = p.getJSONObject("userInfoVo");
        JSONObject self = first(p.getJSONArray("family"), "mpiId", user.getString("mpiId"));
        ctx.getSharedPreferences("session", Context.MODE_PRIVATE).edit()
                .putString("loginUserVo", p.getJSONObject("loginUserVo").toJSONString())
                .putString("userInfoVo", user.toJSONString())
                .putString("selectFamilyVo", self == null ? null : self.toJSONString())
                .putString("propertiesVo", p.getJSONObject("propertiesVo").toJSONString())
                .commit();
        ((AppApplication) ctx.getApplicationContext()).restoreSession();
    }

    /** The hospital's scanner reads the order's barcode: the order goes one state on (0 -> 1 -> 2). */
    public static synchronized void scanBarcode(String feeNo) {
        JSONObject o = first(data().getJSONArray("signOrders"), "feeNo", feeNo);
        if (o != null && "0".equals(o.getString("status"))) {
            takeNumber(o);
        } else if (o != null && "1".equals(o.getString("status"))) {
            o.put("status", "2");
        }
    }

    // ---- HTTP ----

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if ("POST".equals(ex.getRequestMethod()) && path.endsWith(".jsonRequest")) {
                String text = new String(body, "UTF-8").trim();
                JSONArray params = text.isEmpty() || "null".equals(text) ? new JSONArray() : JSON.parseArray(text);
                JSONObject answer;
                synchronized (ServerStandIn.class) {
                    answer = call(ex.getRequestHeaders().getFirst("X-Service-Id") + "/"
                            + ex.getRequestHeaders().getFirst("X-Service-Method"), params,
                            ex.getRequestHeaders().getFirst("X-Access-Token"));
                }
                send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes("UTF-8"));
            } else if (path.endsWith(".dic")) {
                send(ex, 200, "application/json;charset=UTF-8", data().getJSONObject("feedbackDictionary").toJSONString().getBytes("UTF-8"));
            } else if (path.contains("upload/")) {
                send(ex, 200, "image/png", PNG);
            } else if (path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", APK);
            } else {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes("UTF-8"));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // ---- calls ----

    private static JSONObject call(String call, JSONArray p, String token) {
        JSONObject patient = data.getJSONObject("patient");
        String me = patient.getJSONObject("loginUserVo").getString("accessToken").equals(token)
                ? patient.getJSONObject("userInfoVo").getString("mpiId") : null;
        switch (call) {
            case "hcn.org/getHospitalList": {
                JSONArray out = new JSONArray();
                for (JSONObject h : each("hospitals")) {
                    if (empty(str(p, 0)) || h.getJSONArray("types").contains(str(p, 0))) {
                        out.add(hospitalVo(h));
                    }
                }
                return ok(out);
            }
            case "hcn.payTrade/getPayTypes": {
                JSONObject h = hospital(str(p, 0));
                if (h == null) return err("医院不存在");
                JSONArray out = new JSONArray();
                for (Object t : h.getJSONArray("payTypes")) out.add(obj("payType", t));
                return ok(out);
            }
            case "hcn.department/getDeptList":
                return ok(filter("departments", "orgId", str(p, 0), null, null));
            case "hcn.queue/queryDeptList": {
                String deptId = str(p, p.size() - 1);
                JSONArray out = new JSONArray();
                for (JSONObject d : each("departments")) {
                    if (d.getString("localDeptId").equals(deptId)) out.addAll(d.getJSONArray("subs"));
                }
                return ok(out);
            }
            case "hcn.queue/queryPatientQueues": {
                if (me == null) return err("请先登录");
                return ok(filter("queues", "orgId", str(p, 0), "mpiId", me));
            }
            case "hcn.registration/getMedicineTypes": {
                String org = null, mpi = null;
                for (int i = 0; i < p.size(); i++) {
                    if (hospital(str(p, i)) != null) org = str(p, i); else mpi = str(p, i);
                }
                JSONArray out = new JSONArray();
                for (Object m : filter("medicines", "orgId", org, "mpiId", mpi)) out.add(copy((JSONObject) m, "confirm"));
                return ok(out);
            }
            case "hcn.registration/getMedicineConfirm": {
                JSONObject m = first(list("medicines"), "med_id", str(p, 1));
                if (m == null) return err("处方不存在");
                if (!"1".equals(m.getString("pay_flag"))) {
                    JSONObject ph = hospital(m.getString("orgId")).getJSONObject("pharmacy");
                    int next = ph.getIntValue("nextNum");
                    ph.put("nextNum", next + 1);
                    m.put("confirm", obj("status", "1").fluentPut("address", ph.get("address")).fluentPut("win_num", ph.get("window"))
                            .fluentPut("current_num", ph.getString("currentNum")).fluentPut("number", String.valueOf(next)));
                    m.put("pay_flag", "1");
                }
                return ok(m.get("confirm"));
            }
            case "hcn.registration/getMedicineConfirmRecord": {
                JSONObject m = first(list("medicines"), "med_id", str(p, 0));
                return m == null || m.get("confirm") == null ? err("暂无取药记录") : ok(m.get("confirm"));
            }
            case "hcn.takeTicket/regRecordList": {
                String mpi = p.size() > 1 ? str(p, 1) : me;
                return ok(filter("signOrders", "orgId", str(p, 0), "mpiId", mpi));
            }
            case "hcn.registration/checkIn": {
                JSONObject o = first(list("signOrders"), "feeNo", str(p, 0));
                if (o == null) return err("订单不存在");
                if (!"0".equals(o.getString("status"))) return ok(false).fluentPut("message", "该订单已签到");
                takeNumber(o);
                return ok(true);
            }
            case "hcn.registration/checkInBarcode": {
                JSONObject o = first(list("signOrders"), "feeNo", str(p, 0));
                return o == null ? err("订单不存在") : ok("hcn-sign:" + o.getString("orgId") + ":" + o.getString("feeNo"));
            }
            case "hcn.registration/whetherCheckedInWithBarcode":
            case "hcn.registration/whetherVisitedWithBarcode": {
                JSONObject o = first(list("signOrders"), "feeNo", str(p, 0));
                if (o == null) return err("订单不存在");
                int state = o.getIntValue("status");
                return ok(call.endsWith("CheckedInWithBarcode") ? state >= 1 : state >= 2);
            }
            case "hcn.takeTicket/validateQrCode": {
                JSONObject h = hospital(str(p, 0));
                return h != null && h.getString("qrCode").equals(str(p, 1)) ? ok(hospitalVo(h)) : err("二维码无效");
            }
            case "hcn.takeTicket/takeTicketWithoutPay": {
                JSONObject req = p.getJSONObject(0);
                JSONArray fees = req.getJSONArray("feeRecords");
                String feeNo = fees == null || fees.isEmpty() ? null : fees.getJSONObject(0).getString("feeNo");
                JSONObject o = first(filter("signOrders", "orgId", req.getString("orgId"), null, null), "feeNo", feeNo);
                if (o == null) return err("订单不存在");
                if (!"0".equals(o.getString("status"))) return err("该订单已取号");
                takeNumber(o);
                return ok(hospitalVo(hospital(o.getString("orgId"))));
            }
            case "hcn.registration/getMyAppointments": {
                if (me == null) return err("请先登录");
                JSONArray rows = new JSONArray();
                for (Object o : filter("appointments", "mpiId", me, null, null)) {
                    JSONObject a = (JSONObject) o;
                    rows.add(copy(a).fluentPut("evaluationFlag", a.get("evaluationId") != null));
                }
                return ok(sortDesc(rows, "startDt"));
            }
            case "hcn.registration/getRegprepareDetail": {
                JSONObject a = first(list("appointments"), "id", str(p, 0));
                if (a == null) return err("预约不存在");
                JSONObject ev = first(list("evaluations"), "id", a.getString("evaluationId"));
                return ok(obj("odsRegprepare", copy(a, "leaveMessage", "evaluationId")).fluentPut("doctorName", a.get("doctorName"))
                        .fluentPut("doctorId", a.get("doctorId")).fluentPut("deptId", a.get("deptId"))
                        .fluentPut("evaluationId", a.get("evaluationId")).fluentPut("addFlag", ev != null && !empty(ev.getString("addContent"))));
            }
            case "hcn.registration/cancelRegistration": {
                JSONObject a = first(list("appointments"), "id", str(p, 0));
                if (a == null) return err("预约不存在");
                if ("1".equals(a.getString("clinicFlag")) || !"1|2|6".contains(String.valueOf(a.getString("status")))) return err("该预约不能取消");
                a.put("status", "5");
                a.put("cancelReason", "患者主动取消");
                return ok(null).fluentPut("message", "取消预约成功");
            }
            case "hcn.registration/whetherLeaveMessage": {
                JSONObject a = first(list("appointments"), "id", str(p, 0));
                if (a == null) return err("预约不存在");
                String msg = a.getString("leaveMessage");
                return ok(obj("whether", msg != null).fluentPut("leaveMessage", msg == null ? "" : msg));
            }
            case "hcn.registration/submitLeaveMessage": {
                JSONObject a = first(list("appointments"), "id", str(p, 0));
                if (a == null) return err("预约不存在");
                if (empty(str(p, 1))) return err("留言内容不能为空");
                a.put("leaveMessage", str(p, 1));
                return ok(true);
            }
            case "hcn.evaluation/getEvaluation": {
                JSONObject ev = first(list("evaluations"), "id", str(p, 0));
                return ev == null ? err("评价不存在") : ok(ev);
            }
            case "hcn.evaluation/addEvaluation": {
                JSONObject a = first(list("appointments"), "id", str(p, 0));
                if (a == null) return err("预约不存在");
                if (!"1".equals(a.getString("clinicFlag"))) return err("就诊后才能评价");
                if (empty(str(p, 2))) return err("评价内容不能为空");
                JSONObject ev = first(list("evaluations"), "id", a.getString("evaluationId"));
                if (ev == null) {
                    ev = obj("id", "E" + (++seq)).fluentPut("businessId", a.get("id")).fluentPut("doctName", a.get("doctorName"))
                            .fluentPut("level", p.getIntValue(1)).fluentPut("content", str(p, 2)).fluentPut("evaluateDt", now());
                    list("evaluations").add(ev);
                    a.put("evaluationId", ev.get("id"));
                } else if (empty(ev.getString("addContent"))) {
                    ev.put("addContent", str(p, 2));
                } else {
                    return err("已追加过评价");
                }
                return ok(ev);
            }
            case "hcn.person/saveMyInfo": {
                if (me == null) return err("请先登录");
                JSONObject in = p.getJSONObject(0);
                JSONObject cert = in == null ? null : in.getJSONObject("certificate");
                if (in == null || empty(in.getString("personName")) || cert == null || empty(cert.getString("certificateNo"))) {
                    return err("请填写完整的证件信息");
                }
                JSONObject user = patient.getJSONObject("userInfoVo");
                JSONObject self = first(patient.getJSONArray("family"), "mpiId", me);
                for (Map.Entry<String, Object> e : in.entrySet()) {
                    if (!"mpiId".equals(e.getKey())) {
                        user.put(e.getKey(), e.getValue());
                        if (self != null) self.put(e.getKey(), e.getValue());
                    }
                }
                return ok(user);
            }
            case "hcn.person/getFamilyMembers":
                return me == null ? err("请先登录") : ok(patient.getJSONArray("family"));
            case "hcn.payTrade/verifyInpatientInfo": {
                JSONObject adm = admission(str(p, 0), str(p, 1), str(p, 2), str(p, 3));
                JSONObject h = hospital(str(p, 3));
                JSONObject out = obj("patientName", str(p, 0)).fluentPut("idCard", str(p, 1)).fluentPut("inHospitalNo", str(p, 2))
                        .fluentPut("orgId", str(p, 3)).fluentPut("orgName", h == null ? null : h.get("fullName"))
                        .fluentPut("deptName", adm == null ? null : adm.get("deptName")).fluentPut("validFlag", adm == null ? "0" : "1");
                return ok(out).fluentPut("message", adm == null ? "住院信息验证不通过" : "验证通过");
            }
            case "hcn.payTrade/createRechargeOrder": {
                if (me == null) return err("请先登录");
                JSONObject in = p.getJSONObject(0);
                BigDecimal amount = money(in.getString("amount"));
                if (amount == null || amount.signum() <= 0) return err("请输入正确的金额");
                if (admission(in.getString("patientName"), in.getString("idCard"), in.getString("inHospitalNo"), in.getString("orgId")) == null) {
                    return err("住院信息验证不通过");
                }
                JSONObject o = obj("orderNo", "RO" + (++seq)).fluentPut("mpiId", me).fluentPut("orgId", in.get("orgId"))
                        .fluentPut("orgName", hospital(in.getString("orgId")).get("fullName")).fluentPut("patientName", in.get("patientName"))
                        .fluentPut("idCard", in.get("idCard")).fluentPut("inHospitalNo", in.get("inHospitalNo"))
                        .fluentPut("amount", amount.toPlainString()).fluentPut("payType", in.get("payType"))
                        .fluentPut("createDt", now()).fluentPut("status", "0");
                list("rechargeOrders").add(0, o);
                return ok(trade(o.getString("orderNo"), o.getString("amount"), o.getString("payType")));
            }
            case "hcn.payTrade/getRechargeHistory": {
                return me == null ? err("请先登录") : ok(sortDesc(filter("rechargeOrders", "mpiId", me, null, null), "createDt"));
            }
            case "hcn.diagnosisPayTrade/getUnpayedRecords":
                return unpaid(p);
            case "hcn.diagnosisPayTrade/getFeeDetail": {
                JSONObject[] br = receipt(str(p, 0), str(p, 3));
                if (br == null) return err("收费单不存在");
                return ok(obj("deptName", br[0].get("deptName")).fluentPut("doctorName", br[0].get("doctorName"))
                        .fluentPut("totalFee", br[1].get("totalFee")).fluentPut("feeName", br[1].get("feeType"))
                        .fluentPut("details", br[1].get("details")));
            }
            case "hcn.diagnosisPayTrade/getPrecalculatedFee":
                return precalculate(str(p, 0), str(p, 1), p.getJSONArray(2));
            case "hcn.diagnosisPayTrade/createPaymentOrder":
                return payOrder(p.getJSONObject(0));
            case "hcn.serviceOpen/getRegRule": {
                JSONObject h = hospital(str(p, 0));
                return ok(h == null ? data.getString("defaultRegRule") : h.getString("regRule"));
            }
            case "hcn.registration/personalInfo": {
                int count = filter("invitations", "inviteCode", str(p, 1), null, null).size();
                return ok(obj("count", count).fluentPut("qrcode",
                        "http://service.example/hcn-web/personal.html?mpiId=" + str(p, 0) + "&invitationcode=" + str(p, 1)));
            }
            case "hcn.version/getLatestVersion":
                return ok(data.getJSONObject("version"));
            case "pcn.pcnHealthNewsService/getPcnHealthNewsListForApp":
                return page("news", "category", p);
            case "pcn.pcnHealthActivitiesService/getPcnHealthActivitiesList":
                return page("activities", "atype", p);
            default:
                return err("未知服务 " + call);
        }
    }

    private static JSONObject unpaid(JSONArray p) {
        boolean withOrg = p.size() >= 4;
        String mpi = str(p, 0), org = withOrg ? str(p, 1) : null;
        String from = str(p, withOrg ? 2 : 1), to = str(p, withOrg ? 3 : 2);
        JSONArray out = new JSONArray();
        for (JSONObject b : each("bills")) {
            String day = b.getString("diagnosisDate").substring(0, 10);
            if (!b.getString("mpiId").equals(mpi) || (org != null && !b.getString("orgId").equals(org))
                    || (from != null && day.compareTo(from) < 0) || (to != null && day.compareTo(to) > 0)) {
                continue;
            }
            JSONArray fees = new JSONArray();
            BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
            for (Object o : b.getJSONArray("feeRecords")) {
                JSONObject r = (JSONObject) o;
                if (r.getBooleanValue("paid")) continue;
                fees.add(copy(r, "details", "paid", "paidElsewhere"));
                addFees(sums, r);
            }
            if (!fees.isEmpty()) {
                out.add(copy(b, "feeRecords", "mpiId").fluentPut("totalFee", fmt(sums[0])).fluentPut("socPay", fmt(sums[1]))
                        .fluentPut("personPay", fmt(sums[2])).fluentPut("feeRecords", fees));
            }
        }
        return ok(out);
    }

    private static JSONObject precalculate(String org, String patientId, JSONArray fees) {
        if (fees == null || fees.isEmpty()) return err("请选择要缴费的项目");
        JSONArray dup = new JSONArray(), feeNos = new JSONArray();
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (Object o : fees) {
            String feeNo = ((JSONObject) o).getString("feeNo");
            JSONObject[] br = receipt(org, feeNo);
            if (br == null || (patientId != null && !patientId.equals(br[0].getString("patientId")))) {
                return err("收费单" + feeNo + "不存在");
            }
            if (br[1].getBooleanValue("paid") || br[1].getBooleanValue("paidElsewhere")) dup.add(feeNo);
            feeNos.add(feeNo);
            addFees(sums, br[1]);
        }
        if (!dup.isEmpty()) {
            return ok(obj("duplicated", dup).fluentPut("resultMessage", "以下收费单已缴费").fluentPut("items", new JSONArray()));
        }
        JSONObject pre = obj("precalId", "PRE" + (++seq)).fluentPut("totalFee", fmt(sums[0])).fluentPut("insurancePay", fmt(sums[1]))
                .fluentPut("selfPay", fmt(sums[2])).fluentPut("extraFeeDesc", "").fluentPut("resultMessage", "")
                .fluentPut("duplicated", new JSONArray()).fluentPut("items", new JSONArray());
        pre.getJSONArray("items").add(obj("displayName", "费用总额").fluentPut("value", fmt(sums[0])));
        pre.getJSONArray("items").add(obj("displayName", "医保支付").fluentPut("value", fmt(sums[1])));
        pre.getJSONArray("items").add(obj("displayName", "自费金额").fluentPut("value", fmt(sums[2])));
        list("precals").add(copy(pre).fluentPut("orgId", org).fluentPut("feeNos", feeNos));
        return ok(pre);
    }

    private static JSONObject payOrder(JSONObject in) {
        JSONObject pre = first(list("precals"), "precalId", in.getString("precalId"));
        if (pre == null || pre.getBooleanValue("used")) return err("预结算信息已失效，请重新结算");
        List<JSONObject> receipts = new ArrayList<JSONObject>();
        for (Object feeNo : pre.getJSONArray("feeNos")) {
            JSONObject[] br = receipt(pre.getString("orgId"), (String) feeNo);
            if (br[1].getBooleanValue("paid")) return err("收费单已缴费");
            receipts.add(br[1]);
        }
        String payType = in.getString("payType");
        if ("99".equals(payType)) {
            if (money(pre.getString("selfPay")).signum() != 0) return err("自付金额不为0，请选择支付方式");
            for (JSONObject r : receipts) r.put("paid", true);
            pre.put("used", true);
        } else if (!hospital(pre.getString("orgId")).getJSONArray("payTypes").contains(payType)) {
            return err("该医院不支持此支付方式");
        }
        return ok(trade("PO" + (++seq), pre.getString("selfPay"), payType));
    }

    private static JSONObject page(String key, String filterKey, JSONArray p) {
        JSONObject q = p.isEmpty() ? new JSONObject() : p.getJSONObject(0);
        int pageNo = Math.max(1, q.getIntValue("pageNo"));
        int size = q.getIntValue("pageSize") <= 0 ? 10 : q.getIntValue("pageSize");
        JSONArray all = filter(key, filterKey, q.getString(filterKey), null, null);
        JSONArray out = new JSONArray();
        for (int i = (pageNo - 1) * size; i < all.size() && i < pageNo * size; i++) out.add(all.get(i));
        return ok(out);
    }

    // ---- helpers ----

    private static void takeNumber(JSONObject order) {
        order.put("status", "1");
        order.put("queueNo", String.valueOf(++seq % 100));
    }

    private static JSONObject trade(String orderNo, String totalFee, String payType) {
        return obj("orderNo", orderNo).fluentPut("totalFee", totalFee)
                .fluentPut("tradeInfo", "orderNo=" + orderNo + "&totalFee=" + totalFee + "&payType=" + payType);
    }

    private static JSONObject admission(String name, String idCard, String no, String org) {
        for (JSONObject a : each("admissions")) {
            if (a.getString("patientName").equals(name) && a.getString("idCard").equals(idCard)
                    && a.getString("inHospitalNo").equals(no) && a.getString("orgId").equals(org)) {
                return a;
            }
        }
        return null;
    }

    /** {bill, receipt} of the receipt feeNo at org (any org when null). */
    private static JSONObject[] receipt(String org, String feeNo) {
        for (JSONObject b : each("bills")) {
            if (org != null && !org.equals(b.getString("orgId"))) continue;
            JSONObject r = first(b.getJSONArray("feeRecords"), "feeNo", feeNo);
            if (r != null) return new JSONObject[]{b, r};
        }
        return null;
    }

    private static JSONObject hospital(String orgId) {
        return first(list("hospitals"), "orgId", orgId);
    }

    /** The hospital as the app reads it (PMSelectHospitalVo), without the stand-in's own fields. */
    private static JSONObject hospitalVo(JSONObject h) {
        return copy(h, "types", "payTypes", "qrCode", "pharmacy", "regRule");
    }

    private static JSONArray list(String key) {
        return data.getJSONArray(key);
    }

    private static List<JSONObject> each(String key) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : list(key)) out.add((JSONObject) o);
        return out;
    }

    /** Items of key whose k1 equals v1 and k2 equals v2; an empty key or value is no filter. */
    private static JSONArray filter(String key, String k1, String v1, String k2, String v2) {
        JSONArray out = new JSONArray();
        for (JSONObject o : each(key)) {
            if ((k1 == null || empty(v1) || v1.equals(o.getString(k1))) && (k2 == null || empty(v2) || v2.equals(o.getString(k2)))) {
                out.add(o);
            }
        }
        return out;
    }

    private static JSONObject first(JSONArray array, String k, String v) {
        if (array == null || v == null) return null;
        for (Object o : array) {
            if (v.equals(((JSONObject) o).getString(k))) return (JSONObject) o;
        }
        return null;
    }

    private static JSONObject copy(JSONObject o, String... drop) {
        JSONObject c = new JSONObject(true);
        c.putAll(o);
        for (String d : drop) c.remove(d);
        return c;
    }

    private static JSONObject obj(String k, Object v) {
        return new JSONObject(true).fluentPut(k, v);
    }

    private static JSONArray sortDesc(JSONArray rows, final String key) {
        Collections.sort(rows, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return String.valueOf(((JSONObject) b).getString(key)).compareTo(String.valueOf(((JSONObject) a).getString(key)));
            }
        });
        return rows;
    }

    private static String str(JSONArray p, int i) {
        return i >= 0 && i < p.size() ? p.getString(i) : null;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Adds the receipt's totalFee, socPay and personPay to sums[0], sums[1] and sums[2]. */
    private static void addFees(BigDecimal[] sums, JSONObject receipt) {
        String[] keys = {"totalFee", "socPay", "personPay"};
        for (int i = 0; i < keys.length; i++) sums[i] = sums[i].add(money(receipt.getString(keys[i])));
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (Exception e) {
            return null;
        }
    }

    private static String fmt(BigDecimal b) {
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject ok(Object d) {
        return obj("statue", 1).fluentPut("message", "成功").fluentPut("data", d);
    }

    private static JSONObject err(String message) {
        return obj("statue", 0).fluentPut("message", message);
    }

    /** Reads data.json from the class path (or the source tree) and turns {day+N} into dates. */
    private static JSONObject load() {
        try {
            InputStream in = ServerStandIn.class.getClassLoader().getResourceAsStream(DATA);
            if (in == null) in = new FileInputStream(new File(new File(System.getProperty("user.dir"), "stubs/server"), DATA));
            String text = new String(readAll(in), "UTF-8");
            Matcher m = Pattern.compile("\\{day([+-]\\d+)\\}").matcher(text);
            StringBuffer sb = new StringBuffer();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            while (m.find()) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
                m.appendReplacement(sb, day.format(c.getTime()));
            }
            m.appendTail(sb);
            return JSON.parseObject(sb.toString(), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in data missing: " + DATA, e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            return buf.toByteArray();
        } finally {
            in.close();
        }
    }
}
