/*
 * Binds InputBean rows that show a label and either an editable field or a read-only text, and
 * reports typing and taps through InputListener. The payload-aware onBindViewHolder first stores
 * the item in the holder, then either delegates to a full bind or only refreshes the content. The
 * holder's TextWatcher writes the trimmed user text back into that stored item and clears its
 * illegal flag when the text changes. It then calls onInputUpdate and resets the colours. Each
 * bind that calls setText on the edit field runs that watcher too, which is why colour steps come
 * after it. Row clicks call onInputClick with the stored item.
 */
package com.solviza.oiltransaction.ui.Binders;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.InputBean;
import com.solviza.oiltransaction.utils.AppUtils;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class InputBinder extends ItemViewBinder<InputBean, InputBinder.ViewHolder> {

    /**
     * Shared by every holder. When it is null, edits still update the item but nobody is notified,
     * and clicks do nothing.
     */
    private InputListener listener;
    /**
     * Used for colour resources and passed to AppUtils.setDrawableRight.
     */
    private Context context;

    /**
     * Instantiates a new Input binder.
     *
     * @param context the context
     */
    public InputBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_input, parent, false);
        return new ViewHolder(root);
    }

    /**
     * The full bind chooses edit or read-only mode, then sets hint, right drawable, text, colours,
     * filters, margin and padding. It relies on holder.item having been set by the payload
     * variant, because the setText calls below run the watcher, which reads that field.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull InputBean item) {
        String name = item.getName();
        if (!TextUtils.isEmpty(name)) {
            holder.nameTv.setText(name);
        } else {
            holder.nameTv.setText("");
        }

        if (item.isShowRight()) {
            holder.rightIv.setVisibility(View.VISIBLE);
        } else {
            holder.rightIv.setVisibility(View.GONE);
        }

        String content = item.getContent();
        int resId = item.getRightResId();

        // Edit mode shows the EditText and hides the TextView; read-only mode does the opposite.
        if (item.isEdit()) {
            holder.editText.setVisibility(View.VISIBLE);
            holder.editText.setImeOptions(EditorInfo.IME_NULL);
            holder.contentTv.setVisibility(View.GONE);

            String hint = item.getHintTxt();
            if (!TextUtils.isEmpty(hint)) {
                holder.editText.setHint(hint);
            } else {
                holder.editText.setHint("");
            }

            AppUtils.setDrawableRight(context, holder.editText, resId);

            // setText here fires the holder's TextWatcher. The cursor is moved to the end of the
            // restored text. A recycled view's length filter is dropped first, so it cannot cut
            // this item's text.
            holder.editText.setFilters(new InputFilter[0]);
            // Rebinding the stored content normally equals item.getContent() inside the watcher,
            // so no update is reported. Text with surrounding spaces differs after trimming, so it
            // is written back trimmed and reported.
            if (!TextUtils.isEmpty(content)) {
                holder.editText.setText(content);
                holder.editText.setSelection(content.length());
            } else {
                holder.editText.setText("");
            }

            // A type of 0 or less means plain text input.
            int inputType = item.getInputType();
            if (inputType > 0) {
                holder.editText.setInputType(inputType);
            } else {
                holder.editText.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            // This runs after setText because the watcher has just reset the colours to normal.
            if (item.isIllegal()) {
                holder.editText.setTextColor(context.getResources().getColor(R.color.red));
                holder.editText.setHintTextColor(context.getResources().getColor(R.color.red));
            } else {
                holder.editText.setTextColor(context.getResources().getColor(R.color.text_black_1));
                holder.editText.setHintTextColor(
                        context.getResources().getColor(R.color.text_black_4));
            }

            // A length filter is set only when maxLength is positive.
            if (item.getMaxLength() > 0) {
                holder.editText
                        .setFilters(new InputFilter[] {new InputFilter.LengthFilter(item.getMaxLength())});
            }

            // This runs after setInputType, which installs its own key listener. With a limit set,
            // only the characters in that string can be typed.
            if (!TextUtils.isEmpty(item.getLimit())) {
                holder.editText.setKeyListener(DigitsKeyListener.getInstance(item.getLimit()));
            }
        } else {
            holder.editText.setVisibility(View.GONE);
            holder.contentTv.setVisibility(View.VISIBLE);

            String hint = item.getHintTxt();
            if (!TextUtils.isEmpty(hint)) {
                holder.contentTv.setHint(hint);
            } else {
                holder.contentTv.setHint("");
            }

            AppUtils.setDrawableRight(context, holder.contentTv, resId);

            // As in edit mode, any earlier length filter is removed before the new text is set.
            holder.contentTv.setFilters(new InputFilter[0]);
            if (!TextUtils.isEmpty(content)) {
                // Filled content is bold and empty content is normal; the edit field gets the same
                // effect through fake bold in the watcher.
                holder.contentTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.contentTv.setText(content);
            } else {
                holder.contentTv.setText("");
                holder.contentTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            if (item.isIllegal()) {
                holder.contentTv.setTextColor(context.getResources().getColor(R.color.red));
                holder.contentTv.setHintTextColor(context.getResources().getColor(R.color.red));
            } else {
                holder.contentTv
                        .setTextColor(context.getResources().getColor(R.color.text_black_1));
                holder.contentTv.setHintTextColor(
                        context.getResources().getColor(R.color.text_black_4));
            }

            if (item.getMaxLength() > 0) {
                holder.contentTv
                        .setFilters(new InputFilter[] {new InputFilter.LengthFilter(item.getMaxLength())});
            }
        }

        // Padding is changed only when the top or bottom value is non-zero.
        AppUtils.setViewMargin(holder.itemView, item);
        if (item.getPaddingBottom() != 0 || item.getPaddingTop() != 0) {
            AppUtils.setViewPadding(holder.itemView, item.getPaddingTop(), item.getPaddingBottom());
        }
    }

    /**
     * Storing the item first lets the watcher and click listener, created once per holder, act on
     * the item now shown. With payloads, only the text and bold state are refreshed, plus red for
     * illegal edit items. Hint, filters, input type and drawable stay as the last full bind left
     * them.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull InputBean item,
            @NonNull List<Object> payloads) {
        holder.item = item;
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, item, payloads);
        } else {
            String content = item.getContent();
            if (item.isEdit()) {
                if (!TextUtils.isEmpty(content)) {
                    holder.editText.setText(content);
                    holder.editText.setSelection(content.length());
                } else {
                    holder.editText.setText("");
                }
                // The watcher has reset the colours, so an illegal item gets its red back.
                if (item.isIllegal()) {
                    holder.editText.setTextColor(context.getResources().getColor(R.color.red));
                    holder.editText.setHintTextColor(context.getResources().getColor(R.color.red));
                }
            } else {
                if (!TextUtils.isEmpty(content)) {
                    holder.contentTv.setText(content);
                    holder.contentTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    holder.contentTv.setText("");
                    holder.contentTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }
    }

    /**
     * Holds the row views, the edit field's paint and the item last bound; item stays null until
     * the first bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTv, contentTv;
        private EditText editText;
        private ImageView rightIv;
        private TextPaint textPaint;
        private InputBean item;

        /**
         * Instantiates a new View holder.
         *
         * @param itemView the item view
         */
        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.h_input_tv_name);
            editText = itemView.findViewById(R.id.h_input_et);
            contentTv = itemView.findViewById(R.id.h_input_tv_content);
            rightIv = itemView.findViewById(R.id.h_input_iv_right);
            // The paint is kept so the watcher can switch fake bold on for non-empty text and off
            // for empty text.
            textPaint = editText.getPaint();

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The text is trimmed, so "  12 " is stored as "12", and spaces alone count as
                    // empty.
                    String content = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        if (textPaint != null) {
                            textPaint.setFakeBoldText(false);
                        }
                    } else {
                        if (textPaint != null) {
                            textPaint.setFakeBoldText(true);
                        }
                    }

                    // An empty stored content is replaced only by non-empty text, so clearing an
                    // already empty field reports nothing. A stored value is replaced whenever the
                    // trimmed text differs, including when the field is cleared, and the illegal
                    // flag is dropped with it.
                    if (TextUtils.isEmpty(item.getContent())) {
                        if (!TextUtils.isEmpty(content)) {
                            item.setContent(content);
                            if (listener != null) {
                                listener.onInputUpdate(item);
                            }
                        }
                    } else {
                        if (!item.getContent().equals(content)) {
                            item.setIllegal(false);
                            item.setContent(content);
                            if (listener != null) {
                                listener.onInputUpdate(item);
                            }
                        }
                    }

                    // The colours are reset on every change, even when the text matches the item.
                    // A bind that must show an illegal item in red therefore sets red after
                    // setText.
                    editText.setTextColor(context.getResources().getColor(R.color.text_black_1));
                    editText.setHintTextColor(
                            context.getResources().getColor(R.color.text_black_4));
                }
            });


            // A click anywhere on the row reports the stored item; with no listener, it is
            // ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onInputClick(item);
                    }
                }
            });
        }
    }

    /**
     * Sets on input listener.
     *
     * @param listener the listener
     */
    public void setOnInputListener(InputListener listener) {
        // Existing holders read this field only when an event happens, so setting it after rows
        // are created still takes effect.
        this.listener = listener;
    }

    /**
     * The interface Input listener.
     */
    public interface InputListener {
        /**
         * On input click.
         *
         * @param item the input bean
         */
        public void onInputClick(InputBean item);

        /**
         * On input update.
         */
        public void onInputUpdate(InputBean input);
    }
}
