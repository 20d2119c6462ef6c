// Stand-in for the outside bottom-sheet library (com.kennyc.bottomsheet), written for this project; not the real library.
// A dialog at the bottom of the screen that lists the items of a menu resource.
package com.kennyc.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomSheet extends Dialog {

    private int dismissEvent = 0;

    BottomSheet(final Builder builder) {
        super(builder.context);
        Context context = builder.context;
        PopupMenu popupMenu = new PopupMenu(context, new View(context));
        popupMenu.inflate(builder.menuRes);
        final Menu menu = popupMenu.getMenu();
        final int textColor = builder.dark ? Color.WHITE : Color.BLACK;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.dark ? Color.rgb(33, 33, 33) : Color.WHITE);
        if (builder.title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTextColor(textColor);
            titleView.setPadding(32, 32, 32, 16);
            root.addView(titleView);
        }
        // Only item titles are listed, unlike the library, which also shows each menu item's icon.
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(textColor);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissEvent = 1;
                // The object argument is always null here because this Builder has no way to
                // attach one, unlike the library's Builder, which passes back the object set on
                // it.
                builder.listener.onSheetItemSelected(BottomSheet.this, menu.getItem(position), null);
                dismiss();
            }
        });
        root.addView(listView);
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                builder.listener.onSheetShown(BottomSheet.this, null);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                builder.listener.onSheetDismissed(BottomSheet.this, null, dismissEvent);
            }
        });
    }

    public static class Builder {

        private final Context context;
        private int menuRes;
        private CharSequence title;
        private boolean dark;
        private BottomSheetListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSheet(int menuRes) {
            this.menuRes = menuRes;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder dark() {
            this.dark = true;
            return this;
        }

        public Builder setListener(BottomSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomSheet show() {
            BottomSheet sheet = new BottomSheet(this);
            sheet.show();
            return sheet;
        }
    }
}
