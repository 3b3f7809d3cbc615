/*
 * Dialog anchored at the bottom of the screen that lets the user choose one of four levels, 2 to
 * 5, or none, and reports the choice to a TagListListener. Each level's TextView works as a
 * toggle. Tapping the level that is already selected clears the choice back to level 0. Tapping
 * any other level selects it and gives the other three the unselected colour and background, so at
 * most one level looks selected. The level and isCheck fields hold the selection that all four
 * handlers share, and the confirm button sends level as a string and then closes the dialog.
 */
package com.bratetix.commonapp.module.room.extra;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.base.BaseDialog;

public class FaYanDialog extends BaseDialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    /**
     * Must be set through setListener before the confirm button is tapped, because its handler
     * calls onSelected without a check.
     */
    private TagListListener listener;
    /**
     * 0 means no level is selected. Otherwise it holds 2, 3, 4 or 5.
     */
    private int level = 0;
    /**
     * In the shown handlers this is true exactly when level is not 0. The two fields are always
     * changed together.
     */
    private boolean isCheck;

    public FaYanDialog(Context context) {
        super(context);
    }

    public FaYanDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected FaYanDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_startshow_fayan);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // Gravity.BOTTOM places the dialog at the bottom edge of the screen.
        initWindow(1, 0, Gravity.BOTTOM);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        // The views are declared final because the anonymous click handlers below refer to them.
        final TextView level_2 = findViewById(R.id.level_2);
        final TextView level_3 = findViewById(R.id.level_3);
        final TextView level_4 = findViewById(R.id.level_4);
        final TextView level_5 = findViewById(R.id.level_5);
        TextView levelButton = findViewById(R.id.level_btn);

        // Example: with level 3 selected, tapping level_2 sets level to 2, highlights level_2, and
        // resets level_3. Tapping level_2 again sets level back to 0.
        level_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // only deselect when this level is the one currently selected
                if (isCheck && level == 2) {
                    isCheck = false;
                    level = 0;
                    // Unselected style: text #2E2F33 on fayan_text_bg1. Selected style: text
                    // #ff00c7d9 on fayan_text_bg.
                    level_2.setTextColor(Color.parseColor("#2E2F33"));
                    level_2.setBackgroundResource(R.drawable.fayan_text_bg1);
                } else {
                    isCheck = true;
                    level = 2;
                    level_2.setTextColor(Color.parseColor("#ff00c7d9"));
                    level_2.setBackgroundResource(R.drawable.fayan_text_bg);

                    // Resets the other three levels so that only one appears selected.
                    level_3.setTextColor(Color.parseColor("#2E2F33"));
                    level_3.setBackgroundResource(R.drawable.fayan_text_bg1);
                    level_4.setTextColor(Color.parseColor("#2E2F33"));
                    level_4.setBackgroundResource(R.drawable.fayan_text_bg1);
                    level_5.setTextColor(Color.parseColor("#2E2F33"));
                    level_5.setBackgroundResource(R.drawable.fayan_text_bg1);
                }
            }
        });

        // Same toggle as level_2, but for level 3.
        level_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheck && level == 3) {
                    isCheck = false;
                    level = 0;
                    level_3.setTextColor(Color.parseColor("#2E2F33"));
                    level_3.setBackgroundResource(R.drawable.fayan_text_bg1);
                } else {
                    isCheck = true;
                    level = 3;
                    level_2.setTextColor(Color.parseColor("#2E2F33"));
                    level_2.setBackgroundResource(R.drawable.fayan_text_bg1);

                    level_3.setTextColor(Color.parseColor("#ff00c7d9"));
                    level_3.setBackgroundResource(R.drawable.fayan_text_bg);
                    level_4.setTextColor(Color.parseColor("#2E2F33"));
                    level_4.setBackgroundResource(R.drawable.fayan_text_bg1);
                    level_5.setTextColor(Color.parseColor("#2E2F33"));
                    level_5.setBackgroundResource(R.drawable.fayan_text_bg1);
                }
            }
        });

        // Same toggle for level 4.
        level_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheck && level == 4) {
                    isCheck = false;
                    level = 0;
                    level_4.setTextColor(Color.parseColor("#2E2F33"));
                    level_4.setBackgroundResource(R.drawable.fayan_text_bg1);
                } else {
                    isCheck = true;
                    level = 4;
                    level_2.setTextColor(Color.parseColor("#2E2F33"));
                    level_2.setBackgroundResource(R.drawable.fayan_text_bg1);
                    level_3.setTextColor(Color.parseColor("#2E2F33"));
                    level_3.setBackgroundResource(R.drawable.fayan_text_bg1);

                    level_4.setTextColor(Color.parseColor("#ff00c7d9"));
                    level_4.setBackgroundResource(R.drawable.fayan_text_bg);
                    level_5.setTextColor(Color.parseColor("#2E2F33"));
                    level_5.setBackgroundResource(R.drawable.fayan_text_bg1);
                }
            }
        });

        // Same toggle for level 5.
        level_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheck && level == 5) {
                    isCheck = false;
                    level = 0;
                    level_5.setTextColor(Color.parseColor("#2E2F33"));
                    level_5.setBackgroundResource(R.drawable.fayan_text_bg1);
                } else {
                    isCheck = true;
                    level = 5;
                    level_2.setTextColor(Color.parseColor("#2E2F33"));
                    level_2.setBackgroundResource(R.drawable.fayan_text_bg1);
                    level_3.setTextColor(Color.parseColor("#2E2F33"));
                    level_3.setBackgroundResource(R.drawable.fayan_text_bg1);
                    level_4.setTextColor(Color.parseColor("#2E2F33"));
                    level_4.setBackgroundResource(R.drawable.fayan_text_bg1);

                    level_5.setTextColor(Color.parseColor("#ff00c7d9"));
                    level_5.setBackgroundResource(R.drawable.fayan_text_bg);
                }
            }
        });

        levelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The level is sent as its decimal string, for example "4", or "0" when nothing is
                // selected. The second argument is always an empty string.
                listener.onSelected(""+level,"");
                dismiss();
            }
        });
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        // The dialog registers itself for its own show and dismiss events. Both handlers below are
        // empty, so these calls have no visible effect.
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * Replaces any listener set earlier. The confirm button uses whichever listener is set when it
     * is tapped.
     */
    public void setListener(TagListListener listener) {
        this.listener = listener;
    }

}
