/*
 * parserData and parserArray both go through call, which sends the request, fills statue and
 * message from the answer and returns the parsed JSON. They then convert the "data" field with
 * convert, and any exception becomes statue 0 through fail. Because of that they never throw and
 * always return a non-null ResultModel. open sets the timeouts, and body reads the reply and turns
 * a non-2xx status into an IOException. get skips call and, unlike the other two, lets that
 * exception reach its caller.
 */
package com.dallavan.hcn.pub.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.app.tanklib.model.ResultModel;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.model.ResponseVo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's calls to the hospital server. A call is a POST to BASE_URL + url ("*.jsonRequest")
 * with headers X-Service-Id, X-Service-Method and X-Access-Token (the signed-in account's token);
 * the body is the params list as a JSON array. The answer is {"statue":1,"message":"...",
 * "data":...}; statue 1 is success. Any I/O or format failure gives statue 0 and a message.
 */
public class HttpApi {
    private static final String BASE_URL = "http://service.example/hcn-web/";
    /**
     * Both timeouts are in milliseconds: 10 s to connect and 20 s to wait for data.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 20000;
    private static final ParserConfig PARSER = new ParserConfig();
    private static final SerializeConfig SERIALIZER = new SerializeConfig();

    static {
        // fastjson's ASM class generation is switched off, so these configs parse and serialise by
        // reflection. They only take effect because convert and call pass them explicitly.
        PARSER.setAsmEnable(false);
        SERIALIZER.setAsmEnable(false);
    }

    /** Calls the service and parses the answer's data as cls (String: the data's text). */
    @SuppressWarnings("unchecked")
    public static <T> ResultModel<T> parserData(Class<?> cls, String url, String serviceId, String method, List<Object> params) {
        ResultModel<T> result = new ResultModel<T>();
        try {
            JSONObject answer = call(url, serviceId, method, params, result);
            Object data = answer.get("data");
            // A success answer without data leaves result.data null, so callers must check data as
            // well as statue.
            if (result.statue == 1 && data != null) {
                result.data = (T) convert(data, cls);
            }
        } catch (Exception e) {
            fail(result, e);
        }
        return result;
    }

    /** Calls the service and parses the answer's data array into list, an ArrayList of cls. */
    @SuppressWarnings("unchecked")
    public static <T> ResultModel<T> parserArray(Class<?> cls, String url, String serviceId, String method, List<Object> params) {
        ResultModel<T> result = new ResultModel<T>();
        try {
            JSONObject answer = call(url, serviceId, method, params, result);
            // A success answer without a data array yields an empty list, not null. A failed one
            // leaves list unset.
            if (result.statue == 1) {
                ArrayList<Object> list = new ArrayList<Object>();
                JSONArray array = answer.getJSONArray("data");
                if (array != null) {
                    for (Object item : array) {
                        // Null array entries are kept as null elements, so the list's size always
                        // matches the array's.
                        list.add(item == null ? null : convert(item, cls));
                    }
                }
                // The list is an ArrayList of cls, so T must be an ArrayList type at the call
                // site.
                result.list = (T) list;
            }
        } catch (Exception e) {
            fail(result, e);
        }
        return result;
    }

    /** Plain GET of url; responseJson is the body. The 2nd and 3rd arguments are not used. */
    public static ResponseVo get(String url, String a, String b) throws IOException {
        HttpURLConnection conn = open(url);
        try {
            ResponseVo vo = new ResponseVo();
            vo.responseJson = body(conn);
            return vo;
        } finally {
            conn.disconnect();
        }
    }

    private static JSONObject call(String url, String serviceId, String method, List<Object> params,
                                   ResultModel<?> result) throws IOException {
        // url is appended to BASE_URL, so callers pass only the path, such as "*.jsonRequest".
        HttpURLConnection conn = open(BASE_URL + url);
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("X-Service-Id", serviceId);
            conn.setRequestProperty("X-Service-Method", method);
            // The token header is sent only when a user is signed in with a token. Other requests
            // go without it.
            if (AppApplication.loginUserVo != null && AppApplication.loginUserVo.accessToken != null) {
                conn.setRequestProperty("X-Access-Token", AppApplication.loginUserVo.accessToken);
            }
            // A null params list is sent as an empty JSON array "[]", so the body is always an
            // array.
            byte[] request = JSON.toJSONString(params == null ? new ArrayList<Object>() : params, SERIALIZER)
                    .getBytes("UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(request);
            out.close();
            // Any non-2xx status makes body throw before parsing. Text that is not a JSON object
            // fails in parseObject.
            JSONObject answer = JSON.parseObject(body(conn));
            // A missing statue reads as 0, so an answer without it counts as a failure.
            result.statue = answer.getIntValue("statue");
            result.message = answer.getString("message");
            return answer;
        } finally {
            // disconnect runs in finally, so the connection is released on both success and
            // exception.
            conn.disconnect();
        }
    }

    private static Object convert(Object data, Class<?> cls) {
        // With String as the target, a string is returned as is and any other value as its JSON
        // text: {"a":1} becomes the string "{\"a\":1}".
        if (cls == String.class) {
            return data instanceof String ? data : JSON.toJSONString(data);
        }
        // Objects and arrays are written back to text and parsed as cls with the reflection-only
        // config.
        if (data instanceof JSON) {
            return JSON.parseObject(JSON.toJSONString(data), cls, PARSER);
        }
        // Plain values such as numbers or booleans are cast directly: a data of 5 with
        // Integer.class gives 5.
        return TypeUtils.cast(data, cls, PARSER);
    }

    private static void fail(ResultModel<?> result, Exception e) {
        result.statue = 0;
        // IOException covers connection failures, timeouts and non-2xx replies. Every other
        // exception, such as bad JSON or a failed cast, reports a parse failure.
        result.message = e instanceof IOException ? "网络连接失败，请稍后重试" : "数据解析失败";
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        return conn;
    }

    /** The answer's body text; an HTTP status other than 2xx is an IOException. */
    private static String body(HttpURLConnection conn) throws IOException {
        // code / 100 keeps the hundreds digit: 200 and 204 give 2 and pass, while 302, 404 and 500
        // throw.
        int code = conn.getResponseCode();
        if (code / 100 != 2) {
            throw new IOException("HTTP " + code + " for " + conn.getURL());
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop. The 4096-byte buffer
            // is never empty, so 0 cannot stop it early.
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            // The whole body is decoded as UTF-8 at once, so multi-byte characters split across
            // reads stay intact.
            return buf.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
