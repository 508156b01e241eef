/*
 * A dialog that lets the user pick one string from a wheel under a title, then reports the choice.
 * The constructor copies the given list into an array. onCreate binds that array to the WheelView
 * and wires the OK and Cancel buttons. Both buttons dismiss the dialog, but only OK calls OnOk. A
 * tap outside the dialog also closes it without a callback.
 */
package com.solrodex;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class OneWheelDialog extends Dialog {

    String title = "";

    public OnOk ok;

    public interface OnOk {
        /**
         * Receives the chosen string and its index in the list passed to the constructor.
         */
        void onok(String city, int select);

    }

    String[] strings;

    /**
     * The list is copied at construction, so later changes to it are not shown; an empty list
     * gives an empty wheel.
     */
    public OneWheelDialog(Context context, String city, List<String> citys, OnOk ok) {
        super(context, R.style.dialog);
        this.context = context;
        strings = new String[citys.size()];
        citys.toArray(strings);

        this.ok = ok;
        this.title = city;
    }


    public Context context;
    private WheelView id_wv;
    TextView dialog_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_wheel_layout);
        setCanceledOnTouchOutside(true);
        id_wv = (WheelView) findViewById(R.id.id_wv);
        dialog_title = (TextView) findViewById(R.id.dialog_title);
        // Concatenating with "" shows a null title as the text "null" instead of throwing.
        dialog_title.setText(""+title);

        id_wv.setViewAdapter(new ArrayWheelAdapter<String>(context, strings));
        id_wv.setVisibleItems(5);


        ((Button) findViewById(R.id.alertOk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The wheel keeps its state after dismiss, so picking the third entry still
                // reports strings[2] and 2.
                if (isShowing()) {
                    dismiss();
                }
                if (ok != null) {
                    ok.onok(strings[id_wv.getCurrentItem()], id_wv.getCurrentItem());
                }
            }
        });
        ((Button) findViewById(R.id.alertCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        dialogWindow.setBackgroundDrawableResource(R.color.vifrification);
        // The attributes are read and set back unchanged.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
    }


}
