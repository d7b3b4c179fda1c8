/*
 * Holds the editor's blocks as the children of one vertical LinearLayout inside the scroll view.
 * Text blocks are EditText children, and picture blocks are FrameLayout children whose tag holds
 * the picture path. mLastFocus decides where inserted pictures go, and each text box's focus
 * listener keeps it up to date. buildEditData walks the children in order to produce the
 * SEditorData list, and isContentEmpty, getTitleData and getImageCount all work from that list.
 * mSorting, toggled by sort(), changes the children's click handling and blocks picture deletion
 * and setFocus.
 */
package com.belnenia.yltt.common.view.editor;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnenia.yltt.entity.PublishEditInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor of a text with pictures: a column of text boxes and pictures. A picture goes in after
 * the text box being edited, followed by a new text box when nothing follows it; its "删除" button
 * takes it out. In sort mode (sort()) the boxes stop taking input and a tap on a block moves it
 * one place up.
 */
public class SortRichEditor extends ScrollView implements SEditorDataI {

    /**
     * Child order here is document order; buildEditData and sorting rely on it.
     */
    private final LinearLayout mContainer;
    /**
     * The text box that last gained focus; focusIndex checks it is still a child before using it.
     */
    private EditText mLastFocus;
    private boolean mSorting;

    public SortRichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
        // The editor always starts with one empty text box, so there is somewhere to type and
        // mLastFocus is set.
        mLastFocus = addText(0, "");
        mLastFocus.setHint("请输入内容");
    }

    /**
     * Inserts a transparent, top-aligned box at index; its focus listener makes it the insertion
     * point once focused, and it is returned so callers can set a hint or focus.
     */
    private EditText addText(int index, String text) {
        final EditText et = new EditText(getContext());
        et.setBackgroundColor(Color.TRANSPARENT);
        et.setGravity(Gravity.TOP);
        et.setText(text);
        et.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) mLastFocus = et;
            }
        });
        mContainer.addView(et, index);
        return et;
    }

    private void addImageAt(int index, String path) {
        final FrameLayout block = new FrameLayout(getContext());
        // buildEditData reads the path back from this tag, so the tag must stay the path.
        block.setTag(path);
        ImageView iv = new ImageView(getContext());
        iv.setAdjustViewBounds(true);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(getContext()).load(path).into(iv);
        block.addView(iv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView delete = new TextView(getContext());
        delete.setText("删除");
        delete.setTextColor(Color.WHITE);
        delete.setBackgroundColor(0x99000000);
        delete.setPadding(16, 8, 16, 8);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored in sort mode; only the picture block goes, so the text boxes around it
                // may end up adjacent.
                if (!mSorting) mContainer.removeView(block);
            }
        });
        block.addView(delete, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        mContainer.addView(block, index);
    }

    /**
     * Example: with children [text, picture, text] and mLastFocus the first text, this gives 1, so
     * a new picture lands between that text and the old picture; with no usable mLastFocus it
     * appends at the end.
     */
    private int focusIndex() {
        return mLastFocus != null && mLastFocus.getParent() == mContainer
                ? mContainer.indexOfChild(mLastFocus) + 1 : mContainer.getChildCount();
    }

    /**
     * Returns where the next picture should go. Example: with [text] and index 1, the picture
     * takes 1, the count becomes 2, so an empty text box is added at 2 and 3 is returned; a list
     * inserted at the end thus alternates picture, text.
     */
    private int insertImage(int index, String image) {
        addImageAt(index, image);
        if (index + 1 == mContainer.getChildCount()) {
            addText(index + 1, "").requestFocus();
            return index + 2;
        }
        return index + 1;
    }

    @Override
    public void addImage(String image) {
        insertImage(focusIndex(), image);
    }

    @Override
    public void addImageList(List<String> list) {
        // The index is carried through the loop because the focus request inside insertImage can
        // move mLastFocus, which would shift focusIndex between pictures.
        int index = focusIndex();
        for (String image : list) index = insertImage(index, image);
    }

    @Override
    public void addImageArray(String[] image) {
        int index = focusIndex();
        for (String one : image) index = insertImage(index, one);
    }

    /** Puts a saved draft back: its texts and pictures in order. */
    public void addAllDatas(List<PublishEditInfo> datas) {
        // Draft entries of type TYPE_IMG become pictures; any other entry with null text is
        // skipped.
        mContainer.removeAllViews();
        for (PublishEditInfo info : datas) {
            if (PublishEditInfo.TYPE_IMG.equals(info.getType())) {
                addImageAt(mContainer.getChildCount(), info.getImgPath());
            } else if (info.getText() != null) {
                addText(mContainer.getChildCount(), info.getText());
            }
        }
        // The editor always ends on a text box, either the last restored one or a new empty one
        // without the hint, and that box becomes the insertion point.
        int count = mContainer.getChildCount();
        mLastFocus = count > 0 && mContainer.getChildAt(count - 1) instanceof EditText
                ? (EditText) mContainer.getChildAt(count - 1) : addText(count, "");
    }

    public void clearAllDatas() {
        mContainer.removeAllViews();
        mLastFocus = addText(0, "");
        mLastFocus.setHint("请输入内容");
    }

    /**
     * Text boxes whose text is blank after trimming are dropped, but the kept text is not trimmed.
     * Example: [text "hi", picture a, text "  "] gives ("hi", null), (null, a), ("", null),
     * because a trailing picture gets an empty text entry after it.
     */
    @Override
    public List<SEditorData> buildEditData() {
        List<SEditorData> list = new ArrayList<SEditorData>();
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                if (!TextUtils.isEmpty(text.trim())) list.add(new SEditorData(text, null));
            } else {
                list.add(new SEditorData(null, (String) child.getTag()));
            }
        }
        if (!list.isEmpty() && list.get(list.size() - 1).getImagePath() != null) list.add(new SEditorData("", null));
        return list;
    }

    @Override
    public boolean isContentEmpty() {
        // True only when there is no picture and no non-blank text; the trailing empty entry is
        // added only to a non-empty list.
        return buildEditData().isEmpty();
    }

    /** The first line of text. */
    @Override
    public String getTitleData() {
        for (SEditorData data : buildEditData()) {
            // Trimming first drops leading blank lines, so "\n Hi\nyou" gives "Hi"; a list with
            // only pictures reaches its trailing "" entry and returns "".
            if (data.getInputStr() != null) return data.getInputStr().trim().split("\n")[0];
        }
        return "";
    }

    @Override
    public int getImageCount() {
        int count = 0;
        for (SEditorData data : buildEditData()) {
            if (data.getImagePath() != null) count++;
        }
        return count;
    }

    /** Puts the cursor at the end of the text box last edited and opens the keyboard. */
    public void setFocus() {
        if (mSorting || mLastFocus == null) return;
        mLastFocus.requestFocus();
        mLastFocus.setSelection(mLastFocus.getText().length());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mLastFocus, 0);
    }

    /** Switches sort mode on or off; returns whether it is now on. */
    public boolean sort() {
        mSorting = !mSorting;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            final View child = mContainer.getChildAt(i);
            if (child instanceof EditText) {
                // Text boxes lose focus so a tap in sort mode reaches the click listener instead
                // of starting an edit.
                child.setFocusable(!mSorting);
                child.setFocusableInTouchMode(!mSorting);
            }
            child.setBackgroundColor(mSorting ? 0x11000000 : Color.TRANSPARENT);
            // The index is looked up at tap time, so it is still right after other moves. Example:
            // tapping the child at index 2 puts it at 1, swapping it with the block above; the
            // first child does not move.
            child.setOnClickListener(!mSorting ? null : new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = mContainer.indexOfChild(child);
                    if (index > 0) {
                        mContainer.removeView(child);
                        mContainer.addView(child, index - 1);
                    }
                }
            });
            // setOnClickListener leaves a view clickable even with null, so clickability is reset:
            // text boxes stay clickable and picture blocks do not.
            if (!mSorting) child.setClickable(child instanceof EditText);
        }
        return mSorting;
    }
}
