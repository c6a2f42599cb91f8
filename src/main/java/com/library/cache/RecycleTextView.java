/*
 * Text view that shows a user's nickname and can also drive avatar and grade images attached with
 * setAvatar and setGrade. It keeps a weak reference to the fetch task currently meant for it, and
 * ContactsCacheUtils compares against that reference to drop results meant for an earlier binding.
 * load fills all attached views from a user and remembers that user; reset blanks the text and
 * shows default images.
 */
package com.library.cache;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.library.R;
import com.library.enums.GradeEnum;
import com.library.utils.GlideUtil;

import java.lang.ref.WeakReference;

public class RecycleTextView extends AppCompatTextView {

    private WeakReference<ContactsCacheUtils.EntityWorkerTask> workerTaskReference;

    private ImageView headView, gradeView;

    private QUser qUser;

    public RecycleTextView(Context context) {
        super(context);
    }

    public RecycleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置task
     */
    public void setTask(ContactsCacheUtils.EntityWorkerTask task) {
        // Passing null still creates a reference, which get then reports as null, detaching any
        // running task.
        workerTaskReference = new WeakReference<>(task);
    }


    public ContactsCacheUtils.EntityWorkerTask get() {
        return workerTaskReference == null ? null : workerTaskReference.get();
    }


    public void load(QUser qUser) {
        this.qUser = qUser;
        setText(qUser.getNickName());
        // Images update only when their views were attached beforehand; without them, only the
        // nickname changes.
        if (headView != null) {
            GlideUtil.loadPicture(qUser.getAvatar(), headView, R.drawable.personal_homepage_default_avatar);
        }
        if (gradeView != null) {
            gradeView.setImageResource(GradeEnum.getGradeRes(qUser.getLevel()));
        }
    }


    public void reset() {
        // reset leaves the stored user unchanged, so getLoadData still returns the user loaded
        // last.
        setText("");
        if (headView != null) {
            headView.setImageResource(R.drawable.default_header_round);
        }
        if (gradeView != null) {
            gradeView.setImageResource(GradeEnum.getGradeRes(1));
        }
    }


    public void setAvatar(ImageView imageView) {
        headView = imageView;
    }


    public void setGrade(ImageView imageView) {
        gradeView = imageView;
    }


    public QUser getLoadData() {
        return qUser;
    }

}
