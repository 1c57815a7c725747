/*
 * Shows three grade entries; tapping one opens ExamListActivity with the scene type this screen
 * was launched with, plus the label of the tapped grade.
 */
package com.sollenia.art.exam.ui.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syrovio.library.base.ToolbarActivity;
import com.sollenia.art.exam.R;

/**
 * 介绍任务页面
 *
 */
public class ExamGuideActivity extends ToolbarActivity implements View.OnClickListener {
    private TextView mTvPaperGrade3;
    private TextView mTvPaperGrade2;
    private TextView mTvPaperGrade1;

    /**
     * 布局
     *
     * @return 布局文件
     */
    @Override
    protected int getViewLayout() {
        return R.layout.activity_exam_guide;
    }

    /**
     * 初始化
     *
     * @param bundle 参数
     */
    @Override
    protected void initView(Bundle bundle) {
        // Each of the three grade views shares this activity's onClick.
        mTvPaperGrade3 = (TextView) findViewById(R.id.tv_paper_grade3);
        mTvPaperGrade2 = (TextView) findViewById(R.id.tv_paper_grade2);
        mTvPaperGrade1 = (TextView) findViewById(R.id.tv_paper_grade1);
        mTvPaperGrade3.setOnClickListener(this);
        mTvPaperGrade2.setOnClickListener(this);
        mTvPaperGrade1.setOnClickListener(this);
    }

    /**
     * 带值传递跳转页面
     *
     * @param activity  上下文
     * @param senceType 页面类型
     */
    public static void launch(Activity activity, String senceType) {
        Intent intent = new Intent(activity, ExamGuideActivity.class);
        intent.putExtra("sence_type", senceType);
        activity.startActivity(intent);
    }

    /**
     * 处理点击事件
     *
     * @param v 点击的View
     */
    @Override
    public void onClick(View v) {
        // The scene type is read on each click; if the activity was started without the extra, it
        // is null and is forwarded as null.
        String senceType = getIntent().getStringExtra("sence_type");
        int viewId = v.getId();
        if (viewId == R.id.tv_paper_grade3) {
            ExamListActivity.launch(this, senceType, "高三");
        } else if (viewId == R.id.tv_paper_grade2) {
            ExamListActivity.launch(this, senceType, "高二");
        } else if (viewId == R.id.tv_paper_grade1) {
            ExamListActivity.launch(this, senceType, "高一");
        }
    }
}
