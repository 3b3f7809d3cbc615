/*
 * Loads both arrays once in the constructor, relying on them having the same order. BaseDialog's
 * onCreate then sets the list layout, sizes the window at the bottom, and binds the names to the
 * list, with this dialog handling clicks.
 */
package com.bratetix.commonapp.module.room.extra;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.base.BaseDialog;

/**
 * Bottom dialog listing the names of one string array; a tap hands the name and the id at the same
 * place in the other array to the listener and closes the dialog.
 */
public class TagListDialog extends BaseDialog implements AdapterView.OnItemClickListener {
    private TagListListener listener;
    /**
     * The arrays are parallel: index i in names matches index i in ids. If ids is shorter, tapping
     * a row past its end throws ArrayIndexOutOfBoundsException.
     */
    protected final String[] names;
    protected final String[] ids;

    public TagListDialog(Context context) {
        this(context, R.array.tag_names, R.array.tag_ids);
    }

    protected TagListDialog(Context context, int namesResId, int idsResId) {
        super(context);
        // Read in the constructor, before onCreate, so onFindView can bind them and subclasses can
        // use them.
        names = context.getResources().getStringArray(namesResId);
        ids = context.getResources().getStringArray(idsResId);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_list);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // 1 stands for any nonzero width: the result is full width, wrapped height, at the bottom.
        initWindow(1, 0, Gravity.BOTTOM);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        ListView listView = findViewById(R.id.lv_list);
        // simple_list_item_1 shows each name in one text row, so a row's position equals its array
        // index.
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping row 0 sends names[0] and ids[0]. The listener must be set beforehand, or this
        // throws a NullPointerException.
        listener.onSelected(names[position], ids[position]);
        dismiss();
    }

    public void setListener(TagListListener listener) {
        this.listener = listener;
    }
}
