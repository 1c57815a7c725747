/*
 * Shows a checkable list of students with a "select all" header row, and sends the checked student
 * ids plus the id passed at launch to the presenter when the bottom bar is tapped. initView builds
 * the list, asks the presenter for students and adds the header. onStuSuccessView stores the
 * result in models, which the header handlers, the row handlers and getSelectedItem all read. Each
 * row bind also sets the header box to match whether every model is checked, and a successful
 * submit shows a toast and closes the screen.
 */
package com.quadalin.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.portrait.UserHeadView;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadalin.library.R;
import com.quadalin.library.contact.curriculum.CourseAddRecommonPresenter;
import com.quadalin.library.contact.curriculum.contacts.CoruseAddRecommonContact;
import com.quadalin.library.model.StudentListInfoModel;

import java.util.ArrayList;
import java.util.List;

public class RecommendhCourseActivity  extends ToolbarActivity implements CoruseAddRecommonContact.View {

    /**
     * Intent extra key written by launch and read back when the bottom bar is clicked, so both
     * must use this same constant.
     */
    private static final String SELECT_ID = "select_id";
    private CourseAddRecommonPresenter mCourseAddRecommonPresenter;

    private RecyclerView mRecyclerViewItem;

    private StudentsListAdapter mStudentsListAdapter;

    private LinearLayout mLayoutBottom;

    private CheckBox checkBoxAll;

    /**
     * Starts empty and is replaced by the presenter's result, and the adapter is given that same
     * list object. A check flag set from a row is therefore seen by the header handlers and by
     * getSelectedItem.
     */
    List<StudentListInfoModel> models = new ArrayList<>();

    public static void launch(Activity activity, String select_id) {
        Intent intent = new Intent(activity, RecommendhCourseActivity.class);
        intent.putExtra(SELECT_ID, select_id);
        activity.startActivity(intent);
    } 

    @Override
    protected int getViewLayout() {
        return R.layout.activity_recommendh_course;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCourseAddRecommonPresenter = new CourseAddRecommonPresenter(this);

        mRecyclerViewItem = findViewById(R.id.recycler_view_item);
        // Adds 10dp of top padding, converted to pixels for the device density.
        mRecyclerViewItem.setPadding(0, ViewUtils.dip2pxInt(context, 10f), 0, 0);
        mRecyclerViewItem.setNestedScrollingEnabled(false);
        mRecyclerViewItem.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mLayoutBottom = findViewById(R.id.layout_bottom);

        mStudentsListAdapter = new StudentsListAdapter();
        EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mStudentsListAdapter.setEmptyView(emptyView);
        mRecyclerViewItem.setAdapter(mStudentsListAdapter);
        // The loaded students reach the screen through onStuSuccessView.
        mCourseAddRecommonPresenter.listAllClasssStu();

//        全选的header
        View view01 = LayoutInflater.from(this).inflate(R.layout.item_select_student,null);
        TextView name =  (TextView)view01.findViewById(R.id.tv_name);
        UserHeadView headView = (UserHeadView) view01.findViewById(R.id.iv_head_portrait);
        checkBoxAll = (CheckBox)view01.findViewById(R.id.check_box);

        // CheckBox flips its own state before calling onClick, so isChecked already holds the new
        // value here. Every model is copied to that value and the list is redrawn.
        checkBoxAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBoxAll.isChecked()) {
                    checkBoxAll.setChecked(true);
                    for(int i=0;i<models.size();i++)
                        models.get(i).setIscheck(true);
                } else {
                    checkBoxAll.setChecked(false);
                    for(int i=0;i<models.size();i++)
                        models.get(i).setIscheck(false);
                }
                mStudentsListAdapter.notifyDataSetChanged();
            }
        });

        // A tap on the header row outside the box leaves the box unchanged, so this handler
        // inverts the box's current state itself. It then applies the new state to every model.
        view01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBoxAll.isChecked()) {
                    checkBoxAll.setChecked(false);
                    for(int i=0;i<models.size();i++)
                        models.get(i).setIscheck(false);
                } else {
                    checkBoxAll.setChecked(true);
                    for(int i=0;i<models.size();i++)
                        models.get(i).setIscheck(true);
                }
                mStudentsListAdapter.notifyDataSetChanged();
            }
        });

        // The header reuses the student row layout, so the avatar is hidden and a fixed label is
        // shown in its place.
        headView.setVisibility(View.GONE);
        name.setText("全部学生");
        // The header occupies adapter position 0, so each student row's layout position is one
        // higher than its index in models.
        mStudentsListAdapter.addHeaderView(view01);

        mLayoutBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStudentsListAdapter!=null){
                    // Checked ids are joined with commas, for example "7,9". The id from the
                    // launching intent is sent with them.
                    mCourseAddRecommonPresenter.batchAddRecommonCourse(getIntent().getStringExtra(SELECT_ID),
                            StringUtils.joinStr(mStudentsListAdapter.getSelectedItem(),","));
                }


            }
        });

    }

    @Override
    public void onStuSuccessView(List<StudentListInfoModel> result) {
        // Keeping the adapter's list and models as the same object is what lets row toggles and
        // getSelectedItem agree.
        models = result;
        mStudentsListAdapter.setNewData(result);
    }

//    结果回来
    @Override
    public void onAddRecommonCourseSuccessView() {
        showToast("推荐成功");
        finish();

    }

    public class StudentsListAdapter extends BaseQuickAdapter<StudentListInfoModel, BaseViewHolder> {

        public StudentsListAdapter() {
            super(R.layout.item_select_student);
        }

        @Override
        protected void convert(BaseViewHolder helper, StudentListInfoModel model) {
            // getItemCount counts the header as well as the students. With a header and 3 students
            // it is 4, so the last student sits at position 3 and its divider is hidden.
            helper.setVisible(R.id.bottom_line, helper.getLayoutPosition() !=getItemCount()-1);

            UserHeadView headView = helper.getView(R.id.iv_head_portrait);
            headView.setHead(model.getName(), 12f, model.getAvatar());

            helper.setText(R.id.tv_name, model.getName());

            TextView tvParent = helper.getView(R.id.tv_parent);
            // The tv_parent label is shown only for students without a bound parent.
            if (model.isBindParent()){
                tvParent.setVisibility(View.GONE);
            }else{
                tvParent.setVisibility(View.VISIBLE);
            }

            CheckBox checkBox = helper.getView(R.id.check_box);
            checkBox.setChecked(model.isIscheck());
            // The box and the whole row both flip the model's flag. The full redraw that follows
            // rebinds every row, which also refreshes the header box through the check at the end
            // of convert.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.isIscheck()) {
                        model.setIscheck(false);
                    } else {
                        model.setIscheck(true);
                    }
                    notifyDataSetChanged();
                }
            });

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.isIscheck()) {
                        model.setIscheck(false);
                    } else {
                        model.setIscheck(true);
                    }
                    notifyDataSetChanged();
                }
            });

            // Runs on each bind. With 3 students and 2 checked, the counts are 2 and 3, so "select
            // all" is cleared; when every student is checked it is set.
            if(getSelectedItem().size() == models.size())
                checkBoxAll.setChecked(true);
            else
                checkBoxAll.setChecked(false);
        }

        /**
         * Collects the ids of checked models in list order, read fresh from models each time, so
         * the count check in convert and the submit both see the current state.
         */
        public List<String> getSelectedItem() {
            List<String> studentIds = new ArrayList<>();
            for (int i = 0; i <models.size(); i++) {
                if (models.get(i).isIscheck()){
                    studentIds.add(models.get(i).getStudentId());
                }
            }
            return studentIds;
        }
    }


}
