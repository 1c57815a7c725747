/*
 * Lets the user pick one piece from the paper subject's question list passed in the launch intent,
 * or type a piece name into a fill-in row, and then submit it. initQuData numbers the list 1..n
 * and clears every selected flag before the adapter binds it. The adapter's row click and text
 * watcher then write the chosen id and name into mSelectedQuId and mSelectedQuName. The enter
 * button checks that both are non-empty and passes them, with the paper subject id, to the
 * presenter. onSelectSuccessView copies the returned piece onto the model and opens the
 * listen-sing screen.
 */
package com.sollenia.art.exam.ui.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.exam.ExamSubjectPresenter;
import com.sollenia.art.exam.contact.exam.contact.ExamSubjectContact;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperSubjectVoModel;
import com.sollenia.art.exam.model.exam.vo.YkPaperSubjectQuVoModel;

import java.util.List;

public class ExamSelectQuActivity extends ToolbarActivity implements View.OnClickListener, ExamSubjectContact.View {
    private ExamSubjectPresenter mExamSubjectPresenter;
    private String mExamPaperSubjectId;
    private YkExamPaperSubjectVoModel mExamPaperSubjectVo;
    private RecyclerView mRecyclerView;
    private TextView mTvSubjectTitleQu;

    private QuListAdapter mQuListAdapter;

    private Button mBtnSubjectEnter;
    /**
     * Both selection fields are reset to empty on every row click and are refilled only when a row
     * becomes selected, so an empty id means nothing is chosen.
     */
    private String mSelectedQuId = "";//选择的曲名id
    private String mSelectedQuName = "";//选择或自填的曲名


    public ExamSelectQuActivity() {
    }

    /**
     * The model travels as a Serializable extra under "select_model" and the id under "stu_id";
     * initView reads both back by the same keys, so a key renamed here must be renamed there too.
     */
    public static void launch(Activity activity, String mExamPaperSubjectId, YkExamPaperSubjectVoModel examPaperSubjectVo, boolean isTeacher) {
        Intent intent = new Intent(activity, ExamSelectQuActivity.class);
        intent.putExtra("stu_id", mExamPaperSubjectId);
        intent.putExtra("select_model", examPaperSubjectVo);
        intent.putExtra("is_teacher", isTeacher);
        activity.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_exam_select_qu;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.mExamSubjectPresenter = new ExamSubjectPresenter(this);
        this.mExamPaperSubjectId = this.getIntent().getStringExtra("stu_id");
        // The model must be present with a non-null question list, because initQuData and the
        // adapter below both read it without a null check.
        mExamPaperSubjectVo = (YkExamPaperSubjectVoModel) getIntent().getSerializableExtra("select_model");

        this.mTvSubjectTitleQu = this.findViewById(R.id.tv_subject_qu_title);

        this.mBtnSubjectEnter = this.findViewById(R.id.btn_subject_enter);
        this.mBtnSubjectEnter.setOnClickListener(this);


        this.mRecyclerView = this.findViewById(R.id.rv_paper_subject);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 1);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return 0;
            }
        });
        this.mRecyclerView.setLayoutManager(gridLayoutManager);

        // Must run before the adapter is built: it assigns sortLevel 1..n, which the row click
        // uses to tell rows apart, and it clears any selected flags carried in the serialized
        // model.
        initQuData();

        mQuListAdapter = new QuListAdapter(R.layout.item_paper_subject_select_qu, mExamPaperSubjectVo.getPaperSubjectQuList());
        this.mRecyclerView.setAdapter(mQuListAdapter);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_subject_enter) {
            // The checks run in this order, so a deselected row shows the not-selected message,
            // while a selected fill-in row whose text is still empty shows the enter-name message.
            if (StringUtils.isEmpty(mSelectedQuId)) {
                showToast(getString(R.string.exam_not_select_qu));
                return;
            }
            if (StringUtils.isEmpty(mSelectedQuName)) {
                showToast(getString(R.string.exam_input_music_name));
                return;
            }
            // The presenter is given the paper subject id read from the model, not the "stu_id"
            // extra.
            mExamSubjectPresenter.startExamSelectQu(mExamPaperSubjectVo.getId(), mSelectedQuId, mSelectedQuName);
        }
    }

    /**
     * Binds each question model to a row. Rows are recycled, so every listener and background set
     * here is set again on each bind.
     */
    public class QuListAdapter extends BaseQuickAdapter<YkPaperSubjectQuVoModel, BaseViewHolder> {
        public QuListAdapter(int layoutResId, List<YkPaperSubjectQuVoModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, YkPaperSubjectQuVoModel item) {
            // An empty row hides both layouts and drops the click listener, so a recycled holder
            // keeps no handler from its previous item.
            if (item == null || StringUtils.isBlank(item.getContent())) {
                baseViewHolder.itemView.setOnClickListener(null);
                baseViewHolder.getView(R.id.ly_qu_one).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.ly_qu_blanks).setVisibility(View.GONE);
                return;
            }

            TextView tvQuName = (TextView) baseViewHolder.getView(R.id.tv_qu_name);
            TextView tvQuBlanks = (TextView) baseViewHolder.getView(R.id.tv_qu_blanks_name);
            EditText etQuBlanksValue = (EditText) baseViewHolder.getView(R.id.et_qu_blanks_value);
            // The watcher from the previous bind is kept in the tag and removed first. Without
            // this, a recycled EditText would collect watchers from old items, and each of them
            // could overwrite mSelectedQuName.
            if (etQuBlanksValue.getTag() instanceof TextWatcher) {
                etQuBlanksValue.removeTextChangedListener((TextWatcher) etQuBlanksValue.getTag());
            }
            TextWatcher quNameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only a selected fill-in row feeds its typed text into the name, so typing in
                    // an unselected row changes nothing.
                    if ("N".equals(item.getContent()) && item.getSelected() != null && item.getSelected()) {
                        ExamSelectQuActivity.this.mSelectedQuName = String.valueOf(s);
                    }
                }
            };
            etQuBlanksValue.addTextChangedListener(quNameWatcher);
            etQuBlanksValue.setTag(quNameWatcher);
            // Content "N" marks the fill-in row, which shows the input layout; any other content
            // shows the row number with the content as the piece name.
            if ("N".equals(item.getContent())) {
                (baseViewHolder.getView(R.id.ly_qu_one)).setVisibility(View.GONE);
                (baseViewHolder.getView(R.id.ly_qu_blanks)).setVisibility(View.VISIBLE);
            } else {
                (baseViewHolder.getView(R.id.ly_qu_one)).setVisibility(View.VISIBLE);
                (baseViewHolder.getView(R.id.ly_qu_blanks)).setVisibility(View.GONE);
                tvQuName.setText(String.valueOf(item.getSortLevel()));
                baseViewHolder.setText(R.id.tv_qu_value, item.getContent());
            }

            // Both circles get the same colour because only one of them is visible for a given
            // row.
            if (item.getSelected() != null && item.getSelected()) {
                tvQuBlanks.setBackgroundResource(R.drawable.shape_circle_blue2);
                tvQuName.setBackgroundResource(R.drawable.shape_circle_blue2);
            } else {
                tvQuBlanks.setBackgroundResource(R.drawable.shape_circle_gray4);
                tvQuName.setBackgroundResource(R.drawable.shape_circle_gray4);
            }

            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing first means a click that deselects the row leaves nothing chosen,
                    // so the enter button then refuses to submit.
                    ExamSelectQuActivity.this.mSelectedQuId = "";
                    ExamSelectQuActivity.this.mSelectedQuName = "";
                    for (int i = 0; i < mExamPaperSubjectVo.getPaperSubjectQuList().size(); i++) {
                        // Rows are matched by sortLevel, which is unique after initQuData, so
                        // every other row is deselected and at most one stays selected.
                        if (!mExamPaperSubjectVo.getPaperSubjectQuList().get(i).getSortLevel().equals(item.getSortLevel())) {
                            mExamPaperSubjectVo.getPaperSubjectQuList().get(i).setSelected(false);
                        }
                    }

                    if("N".equals(item.getContent())) {
                        if (item.getSelected() != null && item.getSelected()) {
                            tvQuBlanks.setBackgroundResource(R.drawable.shape_circle_gray4);
                            item.setSelected(false);
                        } else {
                            tvQuBlanks.setBackgroundResource(R.drawable.shape_circle_blue2);
                            item.setSelected(true);
                            ExamSelectQuActivity.this.mSelectedQuId = item.getQuId();
                            // The typed name is copied at the moment of selection. Text typed
                            // afterwards is read into mSelectedQuName by the watcher set in convert.
                            ExamSelectQuActivity.this.mSelectedQuName = String.valueOf(etQuBlanksValue.getText());
                        }
                    } else {
                        if (item.getSelected() != null && item.getSelected()) {
                            tvQuName.setBackgroundResource(R.drawable.shape_circle_gray4);
                            item.setSelected(false);
                        } else {
                            tvQuName.setBackgroundResource(R.drawable.shape_circle_blue2);
                            item.setSelected(true);
                            ExamSelectQuActivity.this.mSelectedQuId = item.getQuId();
                            // For a list row, the content itself is the name that gets submitted.
                            ExamSelectQuActivity.this.mSelectedQuName = item.getContent();
                        }
                    }

                    // Rebinds every row so the other rows' backgrounds repaint from their cleared
                    // flags.
                    ExamSelectQuActivity.this.mQuListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onSuccessView(YkExamPaperSubjectVoModel mPaperSubjectVoModel) {
    }

    @Override
    public void onStartSuccessView(YkExamPaperSubjectVoModel model) {
    }

    @Override
    public void onSelectSuccessView(YkExamPaperSubjectVoModel model) {
        // The id and name from the result are copied onto the model that is passed on, so the next
        // screen receives the chosen piece.
        mExamPaperSubjectVo.setExamQuId(model.getExamQuId());
        mExamPaperSubjectVo.setExamQuName(model.getExamQuName());
        //选择了曲目后直接进入答题
        ExamQuListenSingActivity.launch(this, mExamPaperSubjectVo.getId(), mExamPaperSubjectVo, true);
    }

    @Override
    public void onErrorView(boolean isOld, String errMsg) {

    }

    private void initQuData() {
        // Example: a three-item list gets sortLevel 1, 2 and 3, and all three are left unselected.
        for (int i = 0; i < mExamPaperSubjectVo.getPaperSubjectQuList().size(); i++) {
            mExamPaperSubjectVo.getPaperSubjectQuList().get(i).setSortLevel(i + 1);
            mExamPaperSubjectVo.getPaperSubjectQuList().get(i).setSelected(false);
        }

        // Any other sub-subject value leaves the title as the layout set it.
        if ("sound_music".equals(mExamPaperSubjectVo.getYkPaperSubject().getSubSubjectValue())) {
            mTvSubjectTitleQu.setText("选择声乐曲目");
        } else if ("instrumental_music".equals(mExamPaperSubjectVo.getYkPaperSubject().getSubSubjectValue())) {
            mTvSubjectTitleQu.setText("选择器乐");
        }

    }

}
