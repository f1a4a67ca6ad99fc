/*
 * Every request passes through one of two builders. post encodes alternating name/value varargs as
 * a form body, and wxGet turns the same kind of pairs into query parameters on the WeChat base
 * URL. Both reuse the one OkHttpClient held by OkHttpUtils and pass the call to
 * CallBackUtil.enqueue, so each answer arrives as a string on the main thread. The public methods
 * only fix the server method name and the order of the pairs; callers parse the answer text
 * themselves, for example with the bean classes.
 */
package com.telmenia.mark.zxbcoldchain.network;

import android.content.Context;

import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.util.Constants;
import com.telmenia.mark.zxbcoldchain.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One method per server call. Each is a form POST to the API address plus the method name, with
 * the token from preference "key" in the "token" header; WeChat's OAuth calls are GETs.
 */
public class ApiUtil {
    /**
     * The single shared instance, created lazily under the class lock in getInstance.
     */
    private static ApiUtil instance;
    /**
     * Used to read the base URLs and the saved token; each getInstance call replaces it.
     */
    private Context context;

    private ApiUtil() {
    }

    /**
     * synchronized, so two threads can't both see null and build two instances. Each call stores
     * the application context when there is one, so the singleton keeps the long-lived context
     * rather than the caller's Activity; the fallback covers a null application context.
     */
    public static synchronized ApiUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ApiUtil();
        }
        Context app = context.getApplicationContext();
        instance.context = app != null ? app : context;
        return instance;
    }

    /**
     * Shares OkHttpUtils' client, so whatever timeouts, interceptors and connection pool that
     * client was built with also apply here.
     */
    private static OkHttpClient client() {
        return OkHttpUtils.getInstance().getOkHttpClient();
    }

    /** Posts name/value pairs (values turned to text; null sent as "") to api_url + method. */
    private void post(String method, CallBackUtil.CallBackString cb, Object... params) {
        FormBody.Builder form = new FormBody.Builder();
        // Pairs are read two at a time, so with an odd count the last name has no value and is
        // dropped: ("page", 1, "rows") sends only page=1. Through String.valueOf, an int 20 is
        // sent as "20" and a double 2.5 as "2.5".
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.add(String.valueOf(params[i]), params[i + 1] == null ? "" : String.valueOf(params[i + 1]));
        }
        // The token header is read from preferences on every call, so a token saved after login or
        // after a refresh applies to the next request without rebuilding anything; with nothing
        // saved, the header is an empty string.
        Request request = new Request.Builder()
                .url(NetValue.getApiUrl(context) + method)
                .header("token", String.valueOf(SPUtils.get(context, "key", "")))
                .post(form.build())
                .build();
        // Returns at once; cb runs later on the main thread.
        CallBackUtil.enqueue(client().newCall(request), cb);
    }

    private void wxGet(String path, CallBackUtil.CallBackString cb, String... params) {
        HttpUrl.Builder url = HttpUrl.parse(NetValue.getWxApiUrl(context) + path).newBuilder();
        // Unlike post, addQueryParameter percent-encodes each pair into the URL, and no token
        // header is added; for sns/userinfo, WeChat's own token travels as the access_token
        // parameter.
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.addQueryParameter(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        CallBackUtil.enqueue(client().newCall(new Request.Builder().url(url.build()).get().build()), cb);
    }

    // ---- account ----
    public void get_snlogin(String sn, CallBackUtil.CallBackString cb) {
        // Each account method below only names the server method and lists its fields in order;
        // the field names must match what the server reads, and their spelling is sent exactly as
        // written.
        post("get_snlogin", cb, "sn", sn);
    }

    public void get_authCode(String phone, CallBackUtil.CallBackString cb) {
        post("get_authCode", cb, "phone", phone);
    }

    public void get_reg(String phone, String pwd, String confirmpwd, String authcode, String username, CallBackUtil.CallBackString cb) {
        post("get_reg", cb, "phone", phone, "pwd", pwd, "confirmpwd", confirmpwd, "authcode", authcode, "username", username);
    }

    public void foget_pwd(String pwd, String confirmpwd, String phone, String authcode, CallBackUtil.CallBackString cb) {
        post("foget_pwd", cb, "pwd", pwd, "confirmpwd", confirmpwd, "phone", phone, "authcode", authcode);
    }

    public void bind_wx_phone(String openid, String phone, String authcode, String wxname, CallBackUtil.CallBackString cb) {
        post("bind_wx_phone", cb, "openid", openid, "phone", phone, "authcode", authcode, "wxname", wxname);
    }

    public void change_pwd(String newpwd, String confirmpwd, String oldpwd, CallBackUtil.CallBackString cb) {
        post("change_pwd", cb, "newpwd", newpwd, "confirmpwd", confirmpwd, "oldpwd", oldpwd);
    }

    /**
     * Sends an empty form, so only the token header sets this request apart.
     */
    public void get_logout(CallBackUtil.CallBackString cb) {
        post("get_logout", cb);
    }

    public void update_nickname(String userName, CallBackUtil.CallBackString cb) {
        post("update_nickname", cb, "userName", userName);
    }

    /**
     * Like get_logout, this carries nothing but the token header.
     */
    public void get_wxali_param(CallBackUtil.CallBackString cb) {
        post("get_wxali_param", cb);
    }

    public void bind_wx_account(String account, CallBackUtil.CallBackString cb) {
        post("bind_wx_account", cb, "account", account);
    }

    public void bind_ali_account(String account, CallBackUtil.CallBackString cb) {
        post("bind_ali_account", cb, "account", account);
    }

    public void get_agreement(String type, CallBackUtil.CallBackString cb) {
        post("get_agreement", cb, "type", type);
    }

    // ---- WeChat OAuth ----
    public void get_wx_access_token(String code, CallBackUtil.CallBackString cb) {
        // The OAuth authorization-code step: it trades the code WeChat's login returns for an
        // access token, and the answer's access_token, refresh_token and openid line up with
        // WeChatLoginTokenModel.
        wxGet("sns/oauth2/access_token", cb, "appid", Constants.APP_ID, "secret", Constants.APP_SECRET,
                "code", code, "grant_type", "authorization_code");
    }

    public void refresh_wx_access_token(String refreshToken, CallBackUtil.CallBackString cb) {
        // The refresh step sends no secret, only the app id and the refresh token from the earlier
        // exchange.
        wxGet("sns/oauth2/refresh_token", cb, "appid", Constants.APP_ID, "grant_type", "refresh_token",
                "refresh_token", refreshToken);
    }

    public void getWx_info(String accessToken, String openid, CallBackUtil.CallBackString cb) {
        // Needs the access token and openid from the token answer, so it runs after
        // get_wx_access_token or a refresh.
        wxGet("sns/userinfo", cb, "access_token", accessToken, "openid", openid);
    }

    // ---- storage tasks and reference data ----
    public void get_main_task_list(int page, int rows, String status, CallBackUtil.CallBackString cb) {
        // Example: get_main_task_list(1, 20, null) posts page=1, rows=20 and status with an empty
        // value, because status is sent even when null.
        post("get_main_task_list", cb, "page", page, "rows", rows, "status", status);
    }

    public void getwarnum(CallBackUtil.CallBackString cb) {
        post("getwarnum", cb);
    }

    public void add_task(String coldId, String taskName, String varietyId, String varietyDetailId, double quantity,
                         String startTime, String endTime, String remark, CallBackUtil.CallBackString cb) {
        // quantity is a double, so 3 reaches the server as "3.0"; the times and the remark are
        // sent exactly as the caller formatted them.
        post("add_task", cb, "coldId", coldId, "taskName", taskName, "varietyId", varietyId, "varietyDetailId", varietyDetailId,
                "quantity", quantity, "startTime", startTime, "endTime", endTime, "remark", remark);
    }

    public void del_storage(String taskId, CallBackUtil.CallBackString cb) {
        post("del_storage", cb, "taskId", taskId);
    }

    public void get_base_list(CallBackUtil.CallBackString cb) {
        post("get_base_list", cb);
    }

    /**
     * This overload and the paged one below hit the same server method with different field sets:
     * this one sends only baseId, the other page and rows.
     */
    public void get_cold_list(String baseId, CallBackUtil.CallBackString cb) {
        post("get_cold_list", cb, "baseId", baseId);
    }

    public void get_cold_list(int page, int rows, CallBackUtil.CallBackString cb) {
        post("get_cold_list", cb, "page", page, "rows", rows);
    }

    public void add_cold_store(String coldName, double area, double volume, String status, String remark, CallBackUtil.CallBackString cb) {
        // area and volume are doubles and go out in String.valueOf form, e.g. 120.0 rather than
        // 120.
        post("add_cold_store", cb, "coldName", coldName, "area", area, "volume", volume, "status", status, "remark", remark);
    }

    public void get_varity_list(CallBackUtil.CallBackString cb) {
        post("get_varity_list", cb);
    }

    public void get_varity_detail_list(String varietyId, CallBackUtil.CallBackString cb) {
        post("get_varity_detail_list", cb, "varietyId", varietyId);
    }

    // ---- services and orders ----
    public void get_service_detail(String serviceId, CallBackUtil.CallBackString cb) {
        post("get_service_detail", cb, "serviceId", serviceId);
    }

    /**
     * The add_order_* methods below differ only in the method name; each sends the task id and a
     * service string the caller has already built.
     */
    public void add_order_base_ctrl(String taskId, String service, CallBackUtil.CallBackString cb) {
        post("add_order_base_ctrl", cb, "taskId", taskId, "service", service);
    }

    public void add_order_gas(String taskId, String service, CallBackUtil.CallBackString cb) {
        post("add_order_gas", cb, "taskId", taskId, "service", service);
    }

    public void add_order_wet(String taskId, String service, CallBackUtil.CallBackString cb) {
        post("add_order_wet", cb, "taskId", taskId, "service", service);
    }

    public void add_order_temp_ctrl(String taskId, String service, CallBackUtil.CallBackString cb) {
        post("add_order_temp_ctrl", cb, "taskId", taskId, "service", service);
    }

    public void add_order_cold_ctrl(String taskId, String service, CallBackUtil.CallBackString cb) {
        post("add_order_cold_ctrl", cb, "taskId", taskId, "service", service);
    }

    public void add_order_alarm(String taskId, String service, CallBackUtil.CallBackString cb) {
        post("add_order_alarm", cb, "taskId", taskId, "service", service);
    }

    public void add_order_consume(String taskId, String service, CallBackUtil.CallBackString cb) {
        post("add_order_consume", cb, "taskId", taskId, "service", service);
    }

    /**
     * The only order call keyed by baseId instead of taskId.
     */
    public void add_order_measure_cold(String baseId, String service, CallBackUtil.CallBackString cb) {
        post("add_order_measure_cold", cb, "baseId", baseId, "service", service);
    }

    /**
     * Takes an order id like the one in OrderResultBean's data.
     */
    public void get_wxpay_param(String orderId, CallBackUtil.CallBackString cb) {
        post("get_wxpay_param", cb, "orderId", orderId);
    }

    /**
     * Example: get_order_list(2, 20, 0) posts page=2, rows=20, status=0, which is the second page
     * of NewAllOrderActivity's list.
     */
    public void get_order_list(int page, int rows, int status, CallBackUtil.CallBackString cb) {
        post("get_order_list", cb, "page", page, "rows", rows, "status", status);
    }

    /**
     * Unlike the other list calls this sends no rows, so the page size is left to the server.
     */
    public void get_payed_list(int page, String taskId, CallBackUtil.CallBackString cb) {
        post("get_payed_list", cb, "page", page, "taskId", taskId);
    }

    /**
     * type is an int and goes out as its decimal text.
     */
    public void get_payed_detail(int type, String orderId, CallBackUtil.CallBackString cb) {
        post("get_payed_detail", cb, "type", type, "orderId", orderId);
    }

    public void get_refund_amount(String orderId, CallBackUtil.CallBackString cb) {
        post("get_refund_amount", cb, "orderId", orderId);
    }

    /**
     * All four values are strings; a null remark or account is sent as an empty field.
     */
    public void apply_refund(String orderId, String payType, String remark, String account, CallBackUtil.CallBackString cb) {
        post("apply_refund", cb, "orderId", orderId, "payType", payType, "remark", remark, "account", account);
    }

    public void get_list_cold_measure(int page, int rows, CallBackUtil.CallBackString cb) {
        post("get_list_cold_measure", cb, "page", page, "rows", rows);
    }

    // ---- devices ----
    public void get_twet_device_list(int type, String taskId, CallBackUtil.CallBackString cb) {
        // type is sent before taskId, as an int turned into text.
        post("get_twet_device_list", cb, "type", type, "taskId", taskId);
    }

    public void get_cold_ctl_list(String taskId, CallBackUtil.CallBackString cb) {
        post("get_cold_ctl_list", cb, "taskId", taskId);
    }

    /**
     * All three device fields are strings, so a status such as "1" is passed through unchanged.
     */
    public void ctl_device_open(String deviceMac, String deviceIndex, String deviceStatus, CallBackUtil.CallBackString cb) {
        post("ctl_device_open", cb, "deviceMac", deviceMac, "deviceIndex", deviceIndex, "deviceStatus", deviceStatus);
    }

    public void update_gas_device(String taskId, CallBackUtil.CallBackString cb) {
        post("update_gas_device", cb, "taskId", taskId);
    }

    public void get_new_device_data(String taskId, CallBackUtil.CallBackString cb) {
        post("get_new_device_data", cb, "taskId", taskId);
    }

    /**
     * startTime and endTime go out exactly as given; no date formatting happens here.
     */
    public void get_device_date_chart(String taskId, String startTime, String endTime, CallBackUtil.CallBackString cb) {
        post("get_device_date_chart", cb, "taskId", taskId, "startTime", startTime, "endTime", endTime);
    }

    public void get_bind_device_list(int page, int rows, String taskId, CallBackUtil.CallBackString cb) {
        post("get_bind_device_list", cb, "page", page, "rows", rows, "taskId", taskId);
    }

    public void get_list_leased_device(int page, int rows, CallBackUtil.CallBackString cb) {
        post("get_list_leased_device", cb, "page", page, "rows", rows);
    }

    // ---- operator: lease orders and device binding ----
    public void get_list_leased_order(int page, int rows, CallBackUtil.CallBackString cb) {
        post("get_list_leased_order", cb, "page", page, "rows", rows);
    }

    public void get_wetbind_order_detail(String orderId, CallBackUtil.CallBackString cb) {
        post("get_wetbind_order_detail", cb, "orderId", orderId);
    }

    public void get_coldbind_order_detail(String orderId, CallBackUtil.CallBackString cb) {
        post("get_coldbind_order_detail", cb, "orderId", orderId);
    }

    public void get_deviceId_by_mac(String mac, CallBackUtil.CallBackString cb) {
        post("get_deviceId_by_mac", cb, "mac", mac);
    }

    /**
     * deviceInfo is one string the caller has already assembled.
     */
    public void wet_bind_device(String orderId, String deviceInfo, CallBackUtil.CallBackString cb) {
        post("wet_bind_device", cb, "orderId", orderId, "deviceInfo", deviceInfo);
    }

    public void cold_bind_device(String orderId, String deviceId, CallBackUtil.CallBackString cb) {
        post("cold_bind_device", cb, "orderId", orderId, "deviceId", deviceId);
    }

    // ---- notifications ----
    public void get_alarm_notify(int page, CallBackUtil.CallBackString cb) {
        // The notification lists send only a page number; the page size is left to the server.
        post("get_alarm_notify", cb, "page", page);
    }

    public void get_consult_notify(int page, CallBackUtil.CallBackString cb) {
        post("get_consult_notify", cb, "page", page);
    }
}
