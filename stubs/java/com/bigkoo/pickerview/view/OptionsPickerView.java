// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView: a two-level picker shown as two
// list dialogs (first level, then second level); the choice goes to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView {
    private final Context context;
    private final String title;
    private final OnOptionsSelectListener listener;
    private List<?> options1;
    private List<? extends List<String>> options2;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    public void setPicker(List<?> options1, List<? extends List<String>> options2) {
        this.options1 = options1;
        this.options2 = options2;
    }

    public void show() {
        String[] first = new String[options1.size()];
        for (int i = 0; i < first.length; i++) {
            first[i] = String.valueOf(options1.get(i));
            try {
                Object o = options1.get(i);
                first[i] = (String) o.getClass().getMethod("getPickerViewText").invoke(o);
            } catch (ReflectiveOperationException ignored) {
                // 无 getPickerViewText 时用 toString
            }
        }
        new AlertDialog.Builder(context).setTitle(title).setItems(first, (d, i1) -> {
            List<String> second = options2.get(i1);
            // Here options3 is always 0 and the view always null; Android-PickerView passes its
            // third wheel's index and the clicked view.
            new AlertDialog.Builder(context).setTitle(first[i1])
                    .setItems(second.toArray(new String[0]), (d2, i2) -> listener.onOptionsSelect(i1, i2, 0, null))
                    .show();
        }).show();
    }
}
