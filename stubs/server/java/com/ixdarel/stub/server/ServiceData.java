// Stand-in for the intercity service's server: its data (drivers, orders, work areas, routes, messages,
// the app's newest version from seed.json; codes, tokens and uploads made at run time) and the work
// of every request. All methods are synchronized: requests arrive on several threads.
package com.ixdarel.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ServiceData {

    private static final long CODE_LIFETIME = 5 * 60 * 1000L;
    private static final long TOKEN_LIFETIME = 12 * 60 * 60 * 1000L;

    private static final class Code {
        final String code;
        long time;
        boolean used;

        Code(String code, long time) {
            this.code = code;
            this.time = time;
        }
    }

    private static final class Token {
        final String uid;
        long time;

        Token(String uid, long time) {
            this.uid = uid;
            this.time = time;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String> currentTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private JSONObject seed;

    ServiceData() {
        reset();
    }

    synchronized void reset() {
        try (InputStream in = ServiceData.class.getClassLoader().getResourceAsStream("seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        codes.clear();
        tokens.clear();
        currentTokens.clear();
        files.clear();
    }

    static JSONObject answer(String code, String msg, Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("message", msg);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    synchronized String lastCode(String phone) {
        Code code = codes.get(phone);
        return code == null ? null : code.code;
    }

    synchronized void expireCode(String phone) {
        codes.get(phone).time -= CODE_LIFETIME + 1;
    }

    synchronized void expireToken(String phone) {
        tokens.get(currentTokens.get(find("drivers", "driver_phone", phone).getString("driver_uid"))).time -= TOKEN_LIFETIME + 1;
    }

    synchronized byte[] file(String name) {
        return files.get(name);
    }

    synchronized JSONObject version(String base) {
        JSONObject app = seed.getJSONObject("app");
        JSONObject data = new JSONObject(true);
        data.put("version", app.getString("version"));
        data.put("url", base + app.getString("page"));
        return answer("0", "成功", data);
    }

    synchronized JSONObject service(String path, Map<String, Object> form, String base) {
        long now = System.currentTimeMillis();
        String phone = text(form, "phone");
        if (path.equals("/intercity/service/sendVcode")) {
            if (find("drivers", "driver_phone", phone) == null) {
                return answer("30004", "司机尚未注册", null);
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, new Code(code, now));
            System.out.println("[短信 -> " + phone + "] 【城际快车】您的验证码是" + code + "，5分钟内有效，请勿告诉他人。");
            JSONObject data = new JSONObject();
            data.put("verify", code);
            return answer("0", "验证码已发送", data);
        }
        if (path.equals("/intercity/service/login")) {
            Code code = codes.get(phone);
            if (code == null || code.used || !code.code.equals(text(form, "verify"))) {
                return answer("70000", "验证码错误", null);
            }
            if (now - code.time > CODE_LIFETIME) {
                return answer("70001", "验证码已过期", null);
            }
            code.used = true;
            JSONObject driver = find("drivers", "driver_phone", phone);
            String uid = driver.getString("driver_uid");
            String token = String.format("%032x", new BigInteger(128, random));
            tokens.put(token, new Token(uid, now));
            currentTokens.put(uid, token);
            return answer("0", "登录成功", record(driver, token));
        }

        String token = text(form, "access_token");
        Token owner = tokens.get(token);
        if (token.isEmpty()) {
            return answer("1003", "未登录,请先登录", null);
        } else if (owner == null) {
            return answer("1004", "无效的登录信息,请重新登录", null);
        } else if (!token.equals(currentTokens.get(owner.uid))) {
            return answer("1002", "您的账号已在其他设备登录", null);
        } else if (now - owner.time > TOKEN_LIFETIME) {
            return answer("1001", "登录已过期,请重新登录", null);
        }
        return work(path, form, base, find("drivers", "driver_uid", owner.uid), token);
    }

    private JSONObject work(String path, Map<String, Object> form, String base, JSONObject driver, String token) {
        String uid = driver.getString("driver_uid");
        switch (path) {
            case "/intercity/service": {
                List<JSONObject> all = list("messages", uid);
                if (all.isEmpty()) {
                    return answer("0", "暂无消息", null);
                }
                int page = Integer.parseInt(text(form, "page"));
                int size = Integer.parseInt(text(form, "page_size"));
                int from = (page - 1) * size;
                JSONObject data = new JSONObject(true);
                data.put("size", all.size());
                data.put("orders", all.subList(from, Math.min(all.size(), from + size)));
                return answer("0", "成功", data);
            }
            case "/intercity/service/driver/getDriverOrders": {
                List<JSONObject> all = list("orders", uid);
                JSONObject data = new JSONObject(true);
                if ("true".equals(text(form, "only_process"))) {
                    List<JSONObject> open = new ArrayList<>();
                    for (JSONObject order : all) {
                        int status = order.getIntValue("order_status_key");
                        if (status == 1002 || status == 1003) {
                            open.add(order);
                        }
                    }
                    data.put("orders", open);
                    data.put("order_total", all.size());
                } else {
                    data.put("title", "历史订单(" + all.size() + ")");
                    data.put("orders", all);
                }
                return answer("0", "成功", data);
            }
            case "/intercity/service/driver/ensureOrder":
                return moveOrder(uid, text(form, "order_id"), 1002, 1003, "已上车", "确认上车");
            case "/intercity/service/driver/finishOrder":
                return moveOrder(uid, text(form, "order_id"), 1003, 1005, "已完成", "完成");
            case "/intercity/service/driver/updatePoint":
                driver.put("lat", Double.parseDouble(text(form, "lat")));
                driver.put("lon", Double.parseDouble(text(form, "lon")));
                return answer("0", "位置已更新", null);
            case "/intercity/service/global/setDriverWorkStatus":
                driver.put("sign_status", Integer.parseInt(text(form, "sign_status")));
                return answer("0", "成功", null);
            case "/intercity/service/global/getDriverWorkareas": {
                JSONObject data = new JSONObject(true);
                data.put("workareas", seed.getJSONArray("workareas"));
                data.put("workarea", driver.getString("workarea"));
                data.put("end_workarea", driver.getString("end_workarea"));
                return answer("0", "成功", data);
            }
            case "/intercity/service/global/setDriverWorkarea": {
                String start = text(form, "workarea");
                String end = text(form, "end_workarea");
                if (find("workareas", "address", start) == null || find("workareas", "address", end) == null) {
                    return answer("60006", "未知的工作城市", null);
                }
                if (start.equals(end)) {
                    return answer("60007", "出发城市与目的城市不能相同", null);
                }
                driver.put("workarea", start);
                driver.put("end_workarea", end);
                return answer("0", "成功", null);
            }
            case "/intercity/service/driver/switchRoute": {
                JSONArray group = seed.getJSONObject("route_groups").getJSONArray(driver.getString("route_group"));
                int index = 0;
                while (index < group.size() && !group.getJSONObject(index).getString("route_id").equals(driver.getString("route_id"))) {
                    index++;
                }
                driver.putAll(group.getJSONObject((index + 1) % group.size()));
                return answer("0", "线路已切换", record(driver, token));
            }
            case "/intercity/service/passenger/modify":
                driver.put("driver_name", text(form, "passenger_name"));
                driver.put("driver_sex", text(form, "sex"));
                driver.put("driver_icon", text(form, "face_icon"));
                return answer("0", "修改成功", null);
            case "/intercity/service/upload": {
                String name = uid + "-" + (files.size() + 1) + ".png";
                files.put(name, (byte[]) form.get("file"));
                JSONObject data = new JSONObject();
                data.put("url", base + "/files/" + name);
                return answer("0", "上传成功", data);
            }
            default:
                return answer("404", "没有这个接口: " + path, null);
        }
    }

    private JSONObject moveOrder(String uid, String orderId, int from, int to, String statusText, String action) {
        JSONObject order = find("orders", "order_id", orderId);
        if (order == null || !uid.equals(order.getString("driver_uid"))) {
            return answer("60001", "订单不存在: " + orderId, null);
        }
        if (order.getIntValue("order_status_key") != from) {
            return answer("60003", "订单" + order.getString("order_status") + ",不能" + action, null);
        }
        order.put("order_status_key", to);
        order.put("order_status", statusText);
        return answer("0", "成功", null);
    }

    private static JSONObject record(JSONObject driver, String token) {
        JSONObject record = driver.clone();
        record.put("access_token", token);
        return record;
    }

    private JSONObject find(String table, String key, String value) {
        for (Object item : seed.getJSONArray(table)) {
            if (((JSONObject) item).getString(key).equals(value)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private List<JSONObject> list(String table, String uid) {
        List<JSONObject> result = new ArrayList<>();
        for (Object item : seed.getJSONArray(table)) {
            if (uid.equals(((JSONObject) item).getString("driver_uid"))) {
                result.add((JSONObject) item);
            }
        }
        return result;
    }

    private static String text(Map<String, Object> form, String key) {
        Object value = form.get(key);
        return value instanceof String ? (String) value : "";
    }
}
