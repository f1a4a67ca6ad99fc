package com.telmenia.mark.zxbcoldchain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import coldchain.server.ColdChainServer;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.DeviceUtils;
import com.google.gson.Gson;
import com.telmenia.mark.zxbcoldchain.bean.LoginBean;
import com.telmenia.mark.zxbcoldchain.network.ApiUtil;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.util.AesUtils;
import com.telmenia.mark.zxbcoldchain.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in, resets its data before each test, and waits for the app's answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String CUSTOMER = "10000000002";
    public static final String CUSTOMER_PWD = "PASSWORD_PLACEHOLDER";
    public static final String OPERATOR = "13800138000";
    public static final String OPERATOR_PWD = "op123456";

    protected Context context;

    @BeforeClass
    public static void startServer() {
        ColdChainServer.ensureStarted();
    }

    @Before
    public void resetServer() throws ReflectiveOperationException {
        ColdChainServer.reset();
        context = RuntimeEnvironment.getApplication();
        // ButterKnife drops clicks until a posted runnable re-enables them; a test may end before it runs.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Lets the requests still out finish, so that no answer of this test reaches the next one. */
    @After
    public void finishRequests() throws InterruptedException, ReflectiveOperationException {
        awaitRequests(false);
        if (realClient != null) {
            setClient(realClient);
            realClient = null;
        }
    }

    private static OkHttpClient realClient;

    /** From now to the test's end, each call whose path holds the given part fails as a network error. */
    protected static void failCalls(String pathPart) throws ReflectiveOperationException {
        answerCalls(pathPart, null);
    }

    /** From now to the test's end, each call whose path holds the given part gets the given body (HTTP 200). */
    protected static void answerCalls(final String pathPart, final String body) throws ReflectiveOperationException {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (realClient == null) {
            realClient = client;
        }
        setClient(client.newBuilder().addInterceptor(chain -> {
            if (!chain.request().url().encodedPath().contains(pathPart)) {
                return chain.proceed(chain.request());
            }
            if (body == null) {
                throw new IOException("no network");
            }
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(null, body)).build();
        }).build());
    }

    private static void setClient(OkHttpClient client) throws ReflectiveOperationException {
        Field field = OkHttpUtils.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        field.set(OkHttpUtils.getInstance(), client);
    }

    /** Waits until no request is out, running the answers on the main looper when asked to. */
    protected static void awaitRequests(boolean runAnswers) throws InterruptedException {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            if (runAnswers) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(20);
        }
        if (runAnswers) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds, while the HTTP answers arrive. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in 10 s");
    }

    /** Logs in through ApiUtil as the given account and stores the session as LoginActivity does. */
    protected void loginAs(String account, String password) {
        LoginBean answer = deviceLogin(account, password, DeviceUtils.getAndroidID(), true);
        if (!answer.isSuccess()) {
            fail(answer.getInfo());
        }
        SPUtils.put(context, "key", answer.getData().getToken());
        SPUtils.put(context, "account", account);
        SPUtils.put(context, "pwd", password);
        SPUtils.put(context, "logintype", "5".equals(answer.getData().getUserType()) ? 1 : 2);
    }

    /** A login from the given device straight over ApiUtil, as another phone would send it. */
    protected static LoginBean deviceLogin(String account, String pwd, String device, boolean out) {
        JSONObject json = new JSONObject();
        json.put("username", account);
        json.put("password", pwd);
        json.put("time", System.currentTimeMillis());
        json.put("devicetoken", device);
        if (out) {
            json.put("out", "1");
        }
        final LoginBean[] answer = new LoginBean[1];
        ApiUtil.getInstance(RuntimeEnvironment.getApplication()).get_snlogin(AesUtils.XORencode(json.toJSONString()),
                new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        throw new AssertionError(e);
                    }

                    @Override
                    public void onResponse(String response) {
                        answer[0] = new Gson().fromJson(response, LoginBean.class);
                    }
                });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(context, cls));
    }

    /** The next activity that the given one started, or null. */
    protected static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
