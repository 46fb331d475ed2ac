package app.wifi.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertController;

import b.b.c.g;
import b.k.a.a_2;
import b.k.a.c_2;
import b.k.a.j;
import b.k.a.k;

public class MessageDialogFragment extends c_2 {

    public DialogInterface.OnClickListener positiveListener;
    public g.a_2 builder;

    @Override
    public Dialog r0(Bundle savedInstanceState) {
        builder = new g.a_2(j());
        AlertController.b_2 params = builder.a;
        params.h = "OK";
        params.i = positiveListener;

        int title = g.getInt("title");
        int msg = g.getInt("msg");
        AlertController.b_2 titleParams = builder.a;
        titleParams.e = titleParams.a.getText(title);
        AlertController.b_2 msgParams = builder.a;
        msgParams.g = msgParams.a.getText(msg);

        return builder.a();
    }

    @Override
    public void s0(j manager, String tag) {
        k fragmentManager = (k) manager;
        a_2 bt = new a_2(fragmentManager);
        bt.c(0, this, tag, 1);
        bt.f(true);
    }

}
