// Stand-in for the customer-service chat plugin (a remote chat service, not rebuilt here): one
// shared instance keeps the bean, and the chat screen is a plain dialog that shows whom it is for.
package com.qk.plugin.customservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class QKCustomService {
    private static final QKCustomService INSTANCE = new QKCustomService();

    private CustomServiceBean bean;

    public static QKCustomService getInstance() {
        return INSTANCE;
    }

    public void setCustomServiceBean(CustomServiceBean customServiceBean) {
        bean = customServiceBean;
    }

    public void goChatActivity(Activity activity) {
        if (bean == null) {
            Log.e("QKCustomService", "goChatActivity: no CustomServiceBean set");
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Customer service")
                .setMessage("Chat for " + bean)
                .setPositiveButton("Close", null)
                .show();
    }

    public void onStart(Activity activity) { }

    public void onDestroy(Activity activity) { }
}
