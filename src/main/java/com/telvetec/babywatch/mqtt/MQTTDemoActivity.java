/*
 * Demo screen for sending and receiving MQTT messages. The activity passes its Handler to an
 * MQTTProxy, and the proxy's state codes arrive as Message.what values. The handler turns these
 * codes into toasts, appends incoming text to the info view, or clears the input field. The public
 * methods that take a View pass the trimmed input, or the proxy's myTopic, on to the proxy. The
 * proxy is destroyed when the back key is pressed and again in onDestroy.
 */
package com.telvetec.babywatch.mqtt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.R;

public class MQTTDemoActivity extends AppCompatActivity {

    private EditText etContent;
    private TextView info;
    private MQTTProxy mqttProxy;

    /**
     * A Handler built without a Looper uses the looper of the thread that creates it. The activity
     * is constructed on the main thread, so handleMessage runs there and is allowed to touch the
     * views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MQTTProxy.STATE_CONNECT_SUCCESS://连接成功
                    Toast.makeText(MQTTDemoActivity.this, "连接成功", Toast.LENGTH_SHORT).show();
                    break;
                case MQTTProxy.STATE_MESSAGE_ARRIVED://收到消息
                    // For an arrived message, msg.obj must be a String or the cast throws. Each
                    // message is added after a newline, so the history builds up. With an empty
                    // view, "hi" becomes "\nhi".
                    String beforeText = info.getText().toString();
                    String msgText = (String) msg.obj;
                    info.setText(new StringBuilder(beforeText).append("\n").append(msgText));
                    break;
                case MQTTProxy.STATE_DELIVERY_COMPLETE://发送成功
                    LogUtils.i("MQTT消息发送成功");
                    // Clearing the field only after delivery is confirmed keeps the text in place
                    // if sending does not complete.
                    etContent.setText("");
                    break;
                case MQTTProxy.STATE_CONNECT_FAIL://连接失败
                    Toast.makeText(MQTTDemoActivity.this, "连接失败，系统正在重连", Toast.LENGTH_SHORT).show();
                    break;
                case MQTTProxy.STATE_CONNECT_LOST://连接断开
                    Toast.makeText(MQTTDemoActivity.this, "连接断开，系统正在重连", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mqtt_demo);

        // The views are looked up before the proxy exists, because the handler writes to them as
        // soon as the proxy starts reporting.
        etContent = (EditText) findViewById(R.id.et_content);
        info = (TextView) findViewById(R.id.info);

        mqttProxy = new MQTTProxy(this, handler);
        mqttProxy.startReconnect();
    }

    public void publish(View view) {
        // Only surrounding whitespace is removed. An empty input is still passed to publish.
        String msg = etContent.getText().toString().trim();
        mqttProxy.publish(msg);
    }

    public void subscribe(View view) {
        mqttProxy.subscribe(MQTTProxy.myTopic);
    }

    public void unsubscribe(View view) {
        mqttProxy.unsubscribe(MQTTProxy.myTopic);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The proxy is destroyed before the default back handling runs. onDestroy calls
            // destroy again afterwards.
            mqttProxy.destroy();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mqttProxy.destroy();
    }


}
