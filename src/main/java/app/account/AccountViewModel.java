/*
 * Turns account actions (create, login, verify, password reset and change, MQTT enable) into
 * HttpApi calls and exposes each outcome through its own LiveData. Each request method fills a
 * fresh response object with a placeholder result code, calls HttpApi, publishes the placeholder
 * and returns the same LiveData instance on every call. The real response comes back through
 * onMessage, which matches the MSG_RESULT code in msg.what to a LiveData and posts the response
 * object into it. Observers should treat the placeholder as pending and wait for a later value.
 */
package app.account;

import android.os.Message;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.galdador.ap.predatorx5.data.model.HTTP_RES_ACCOUNT_LOGIN;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_ACCOUNT_VERIFY;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_CREATE_ACCOUNT;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_MQTT_ENABLE;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_RESULT_MESSAGE;

import app.http.HttpApi;
import app.http.MessageDispatcher;
import app.ui.dialog.BaseViewModel;
import app.ui.dialog.SingleEventLiveData;

import java.io.IOException;

public class AccountViewModel extends BaseViewModel {

    public MutableLiveData<HTTP_RES_CREATE_ACCOUNT> createAccountResult = new MutableLiveData<>();
    public MutableLiveData<HTTP_RES_ACCOUNT_VERIFY> verifyResult = new MutableLiveData<>();
    /**
     * Unlike the other results, login uses SingleEventLiveData.
     */
    public SingleEventLiveData<HTTP_RES_ACCOUNT_LOGIN> loginResult = new SingleEventLiveData<>();
    public MutableLiveData<HTTP_RES_RESULT_MESSAGE> forgotPasswordResult = new MutableLiveData<>();
    public MutableLiveData<HTTP_RES_RESULT_MESSAGE> changePasswordResult = new MutableLiveData<>();
    public MutableLiveData<HTTP_RES_MQTT_ENABLE> mqttEnableResult = new MutableLiveData<>();
    /**
     * Filled only by onMessage when code 1021 arrives; no request method in this class sets it.
     */
    public MutableLiveData<HTTP_RES_RESULT_MESSAGE> deleteAccountResult = new MutableLiveData<>();

    public LiveData<HTTP_RES_CREATE_ACCOUNT> createAccount(String account, String password) {
        HTTP_RES_CREATE_ACCOUNT result = new HTTP_RES_CREATE_ACCOUNT();
        result.result = -1;
        try {
            // An empty account sends nothing, so the -1 placeholder is the only value this call
            // produces.
            if (account.length() > 0) {
                HttpApi.getInstance().createAccount(account, password);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // setValue delivers at once and must run on the main thread; the real response for code
        // 1001 arrives later through postValue.
        createAccountResult.setValue(result);
        return createAccountResult;
    }

    public LiveData<HTTP_RES_ACCOUNT_LOGIN> login(String account, String password) {
        HTTP_RES_ACCOUNT_LOGIN result = new HTTP_RES_ACCOUNT_LOGIN();
        // Integer.MIN_VALUE marks a pending login instead of -1.
        result.result = Integer.MIN_VALUE;
        // postValue queues the placeholder for the main thread, so if the code 1002 response is
        // posted before that dispatch runs, observers see only the last posted value.
        loginResult.postValue(result);
        try {
            if (account.length() > 0) {
                HttpApi.getInstance().login(account, password);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return loginResult;
    }

    public LiveData<HTTP_RES_ACCOUNT_VERIFY> verifyAccount(String account, String password) {
        HTTP_RES_ACCOUNT_VERIFY result = new HTTP_RES_ACCOUNT_VERIFY();
        result.result = -1;
        try {
            // Both fields must be non-empty; otherwise only the -1 placeholder is published.
            if (account.length() != 0 && password.length() != 0) {
                HttpApi.getInstance().verifyAccount(account, password);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        verifyResult.setValue(result);
        return verifyResult;
    }

    public LiveData<HTTP_RES_RESULT_MESSAGE> forgotPassword (String account) {
        HTTP_RES_RESULT_MESSAGE result = new HTTP_RES_RESULT_MESSAGE();
        result.result = -1;
        try {
            // No empty check here, so the account is passed on as given; the reply comes back as
            // code 1004.
            HttpApi.getInstance().forgetPassword(account);
        } catch (IOException e) {
            e.printStackTrace();
        }
        forgotPasswordResult.setValue(result);
        return forgotPasswordResult;
    }

    public LiveData<HTTP_RES_RESULT_MESSAGE> changePassword (String account
            , String oldPassword, String newPassword) {
        HTTP_RES_RESULT_MESSAGE result = new HTTP_RES_RESULT_MESSAGE();
        result.result = -1;
        try {
            // The change request goes through verifyPassword with both the old and new passwords;
            // its reply arrives as code 1005.
            HttpApi.getInstance().verifyPassword(account, oldPassword, newPassword);
        } catch (IOException e) {
            e.printStackTrace();
        }
        changePasswordResult.setValue(result);
        return changePasswordResult;
    }

    public LiveData<HTTP_RES_MQTT_ENABLE> enableMqtt(String account, String password) {
        HTTP_RES_MQTT_ENABLE result = new HTTP_RES_MQTT_ENABLE();
        result.result = -1;
        try {
            // The reply arrives as code 1020.
            HttpApi.getInstance().enableMqtt(account, password);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mqttEnableResult.setValue(result);
        return mqttEnableResult;
    }

    // Dispatches HTTP responses to the matching LiveData
    @Override
    public void onMessage(int msgType, String topic, Message msg) {
        // Other message types and unknown codes are ignored. Each cast assumes msg.obj has the
        // type tied to its code.
        if (msgType == MessageDispatcher.MSG_RESULT) {
            switch (msg.what) {
                case 1001:
                    createAccountResult.postValue((HTTP_RES_CREATE_ACCOUNT) msg.obj);
                    break;

                case 1002:
                    loginResult.postValue((HTTP_RES_ACCOUNT_LOGIN) msg.obj);
                    break;

                case 1003:
                    verifyResult.postValue((HTTP_RES_ACCOUNT_VERIFY) msg.obj);
                    break;

                case 1004:
                    forgotPasswordResult.postValue((HTTP_RES_RESULT_MESSAGE) msg.obj);
                    break;
                case 1005:
                    changePasswordResult.postValue((HTTP_RES_RESULT_MESSAGE) msg.obj);
                    break;
                case 1020:
                    mqttEnableResult.postValue((HTTP_RES_MQTT_ENABLE) msg.obj);
                    break;
                case 1021:
                    HTTP_RES_RESULT_MESSAGE deleteResult = (HTTP_RES_RESULT_MESSAGE) msg.obj;
                    deleteAccountResult.postValue(deleteResult);
                    break;
            }
        }
    }

}
