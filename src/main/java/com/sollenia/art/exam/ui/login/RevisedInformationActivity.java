/*
 * Shows and edits the signed-in user's profile: avatar, name, sex, grade and a province, city and
 * area address. initView asks the presenter for the stored profile, and onStuInfo copies it into
 * the views and into the plain fields that submit reads. Grade and region lists come back from the
 * presenter, which calls listGradesSuccessView or listArearSuccessView, and these open pick
 * dialogs that write their choice into the same fields. Region picks must go province, then city,
 * then area, because each list is requested with the id of the level above. Submit checks the
 * fields in order and passes them to reviseInfo; reviseSuccess then posts an event and closes the
 * screen.
 */
package com.sollenia.art.exam.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.camera.view.FullyGridLayoutManager;
import androidx.camera.view.GlideEngine;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.adapter.SlideInfoListAdapter;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.event.BusProvider;
import com.syrovio.library.kit.PermissionManager;
import com.syrovio.library.model.AearInfoListModel;
import com.syrovio.library.model.ItemData;
import com.syrovio.library.model.UserModel;
import com.syrovio.library.ui.PreviewImageActivity;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.view.WheelViewSelect;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.dfqin.grantor.PermissionListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.util.PictureCameraUtils;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.present.RevisedInfoPresenter;
import com.sollenia.art.exam.contact.present.contacts.RevisedInfoContact;
import com.sollenia.art.exam.event.PersonInfoEvent;
import com.sollenia.art.exam.model.GradeListInfoModel;
import com.sollenia.art.exam.model.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

import ucrop.UCrop;

/**
 * Acts as its own click listener, avatar-item listener, wheel listener and presenter view, so all
 * callbacks share the form fields below.
 */
public class RevisedInformationActivity extends ToolbarActivity
        implements View.OnClickListener, AvatarSelectAdapter.OnItemClickListener, WheelViewSelect.OnWheelViewListener, RevisedInfoContact.View {

    /**
     * Request code for the image preview; onActivityResult matches it to read back the edited
     * avatar list.
     */
    private static final int REQUEST_CODE_SHOW_PIC = 1002;

    /**
     * Starts the screen with no extras; it reads the user id from LoginUserInfo itself.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, RevisedInformationActivity.class));
    }

    /**
     * Created first in initView, because both the profile load and every list request go through
     * it.
     */
    private RevisedInfoPresenter mRevisedInfoPresenter;

    /**
     * Gets the stored avatar URL in onStuInfo, which then hands this same list to the avatar
     * adapter.
     */
    private ArrayList<String> backPics = new ArrayList<>();

    private TextView mTvSex;
    private TextView mTvLactionProvince;
    private TextView mTvLactionCity;
    private TextView mTvLactionArea;
    private TextView mTvGrade;
    private EditText mEtName;
    private TextView mTvPhone;
    private TextView mTvSubmit;

    /**
     * Holds the key "male" or "female", not the shown label; submit sends this key.
     */
    private String sex;
    /**
     * The grade's lv value; when empty, submit sends a GradeModel with no fields set.
     */
    private String gradeType;
    private String gradeName;
    /**
     * The name and id pairs of all three region levels are kept as strings; an id is the parent
     * passed to listAear for the next level down.
     */
    private String province;
    private String provinceId;
    private String city;
    private String cityId;
    private String area;
    private String areaId;



    /**
     * Caps the avatar adapter and the gallery picker at one image, so a new pick replaces the old
     * avatar instead of adding to it.
     */
    private int maxSelectNum = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {

        mRevisedInfoPresenter = new RevisedInfoPresenter(this);
        pictureCameraUtils = new PictureCameraUtils(this);

        mAvatarView = findViewById(R.id.avatar_view);
        mTvSex = findViewById(R.id.tv_sex);
        mTvLactionProvince = findViewById(R.id.tv_laction_province);
        mTvLactionCity = findViewById(R.id.tv_laction_city);
        mTvLactionArea = findViewById(R.id.tv_laction_area);
        mEtName = findViewById(R.id.et_name);
        mTvPhone = findViewById(R.id.tv_phone);
        mTvGrade = findViewById(R.id.tv_grade);
        mTvSubmit = findViewById(R.id.tv_submit);

        // The profile arrives later in onStuInfo, which fills the form and the avatar list.
        mRevisedInfoPresenter.getUserInfo(LoginUserInfo.getInstance().getUserId());


        // A one-column grid with 8 dp spacing, so the single avatar cell takes the full row.
        mAvatarView.setLayoutManager(new FullyGridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false));
        mAvatarView.addItemDecoration(new GridSpacingItemDecoration(1, ScreenUtils.dip2px(this, 8), false));
        // onAddPicClickListener runs when the empty add cell is tapped; this activity's
        // onItemClick runs when an existing picture is tapped.
        mAdapter = new AvatarSelectAdapter(this, onAddPicClickListener);
        mAdapter.setSelectMax(maxSelectNum);
        mAdapter.setOnItemClickListener(this);
        mAvatarView.setAdapter(mAdapter);

        mTvSex.setOnClickListener(this);
        mTvGrade.setOnClickListener(this);
        mTvLactionProvince.setOnClickListener(this);
        mTvLactionCity.setOnClickListener(this);
        mTvLactionArea.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
    }

    @Override
    public void onStuInfo(UserInfoModel userInfoModel) {
        // An empty avatar leaves the list untouched, so the adapter shows only its add cell.
        if (!TextUtils.isEmpty(userInfoModel.getAvatar())) {
            backPics.add(userInfoModel.getAvatar());
            mAdapter.setList(backPics);
            mAdapter.notifyDataSetChanged();
        }
        mEtName.setText(userInfoModel.getName());
        mTvPhone.setText(userInfoModel.getMobile());
        // The raw value is stored before mapping to a label, so any value other than "male", null
        // included, shows the female label while sex keeps the raw value that submit checks.
        sex = userInfoModel.getSex();
        if ("male".equals(userInfoModel.getSex())) {
            mTvSex.setText("男");
        } else {
            mTvSex.setText("女");
        }
        // Each entry's level picks its slot: 1 province, 2 city, 3 area. Null entries are skipped,
        // and a later entry with the same level overwrites an earlier one.
        if (!ListUtils.isEmpty(userInfoModel.getAddress())) {
            for (int i = 0; i < userInfoModel.getAddress().size(); i++) {
                if (userInfoModel.getAddress().get(i) != null) {
                    if (userInfoModel.getAddress().get(i).getLevel() == 1) {
                        province = userInfoModel.getAddress().get(i).getName();
                        provinceId = userInfoModel.getAddress().get(i).getId();
                        mTvLactionProvince.setText(province);
                    } else if (userInfoModel.getAddress().get(i).getLevel() == 2) {
                        city = userInfoModel.getAddress().get(i).getName();
                        cityId = userInfoModel.getAddress().get(i).getId();
                        mTvLactionCity.setText(city);
                    } else if (userInfoModel.getAddress().get(i).getLevel() == 3) {
                        area = userInfoModel.getAddress().get(i).getName();
                        areaId = userInfoModel.getAddress().get(i).getId();
                        mTvLactionArea.setText(area);
                    }
                }
            }
        }
        // A null grade leaves gradeType empty, so submit sends an empty GradeModel.
        if (userInfoModel.getGrade() != null) {
            gradeType = userInfoModel.getGrade().getLv();
            gradeName = userInfoModel.getGrade().getName();
            mTvGrade.setText(gradeName);
        }
    }

    /**
     * Region taps only request data; the dialog opens later from listArearSuccessView with the
     * type passed here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_grade) {
            mRevisedInfoPresenter.listGrades();
        } else if (v.getId() == R.id.tv_laction_province) {
            // "-1" is the parent id used for the top level list.
            mRevisedInfoPresenter.listAear("-1", "province");
        } else if (v.getId() == R.id.tv_laction_city) {
            // A city list needs a chosen province id as its parent, so the tap stops with a toast
            // until one exists.
            if (TextUtils.isEmpty(provinceId)) {
                showToast("请先选择省份");
                return;
            }
            mRevisedInfoPresenter.listAear(provinceId, "city");
        } else if (v.getId() == R.id.tv_laction_area) {
            // An area list needs both the province and the city chosen first; the province is
            // checked first, so with neither set only the province toast shows.
            if (TextUtils.isEmpty(provinceId)) {
                showToast("请先选择省份");
                return;
            }
            if (TextUtils.isEmpty(cityId)) {
                showToast("请先选择城市");
                return;
            }
            mRevisedInfoPresenter.listAear(cityId, "area");
        } else if (v.getId() == R.id.tv_sex) {
            showSexDialog();
        } else if (v.getId() == R.id.tv_submit) {
            // The checks run in order: name, name format, sex, province, city, area. The first one
            // that fails shows its toast and ends the submit.
            String username = mEtName.getText().toString().trim();
            if (StringUtils.isBlank(username)) {
                showToast(R.string.please_input_name);
                return;
            }
            // A name that is not blank but fails StringUtils.isRegisterUserName stops here with
            // its own message.
            if (!StringUtils.isRegisterUserName(username)) {
                showToast(R.string.please_contain_name);
                return;
            }

            // sex is blank only when the profile had none and no choice was made in the sex
            // dialog.
            if (StringUtils.isBlank(sex)) {
                showToast(R.string.please_select_sex);
                return;
            }

            // All three region ids are required, so the address list built below always has three
            // entries, levels 1 to 3 in that order.
            if (TextUtils.isEmpty(provinceId)) {
                showToast("请先选择省份");
                return;
            }
            if (TextUtils.isEmpty(cityId)) {
                showToast("请先选择城市");
                return;
            }
            if (TextUtils.isEmpty(areaId)) {
                showToast("请先选择详情地址");
                return;
            }

            // Builds the address in the same level-numbered shape that onStuInfo reads, so a saved
            // profile loads back into the same fields.
            List<UserModel.StudentModel.AddresstModel> addresstModelList = new ArrayList<>();
            if (!TextUtils.isEmpty(provinceId)) {
                UserModel.StudentModel.AddresstModel provinceModel = new UserModel.StudentModel.AddresstModel();
                provinceModel.setLevel(1);
                provinceModel.setId(provinceId);
                provinceModel.setName(province);
                addresstModelList.add(provinceModel);
            }

            if (!TextUtils.isEmpty(cityId)) {
                UserModel.StudentModel.AddresstModel cityModel = new UserModel.StudentModel.AddresstModel();
                cityModel.setLevel(2);
                cityModel.setId(cityId);
                cityModel.setName(city);
                addresstModelList.add(cityModel);
            }

            if (!TextUtils.isEmpty(areaId)) {
                UserModel.StudentModel.AddresstModel areaModel = new UserModel.StudentModel.AddresstModel();
                areaModel.setLevel(3);
                areaModel.setId(areaId);
                areaModel.setName(area);
                addresstModelList.add(areaModel);
            }

            // The grade model is always sent; it is filled only when a grade was loaded or picked.
            UserModel.StudentModel.GradeModel gradeModel = new UserModel.StudentModel.GradeModel();
            if (!TextUtils.isEmpty(gradeType)) {
                gradeModel.setLv(gradeType);
                gradeModel.setName(gradeName);
            }


            // Sends the adapter's current avatar paths: the stored URL, a gallery or crop result,
            // or the list returned from preview.
            List<String> upLoadAvatarFileList  = mAdapter.getData();
            mRevisedInfoPresenter.reviseInfo((ArrayList<String>)upLoadAvatarFileList , username, sex, gradeModel, addresstModelList, provinceId);

        }
    }

    /**
     * Opens the grade dialog on each successful fetch; a fresh list is requested on every tap.
     */
    @Override
    public void listGradesSuccessView(List<GradeListInfoModel> listGrades) {
        showGradeDialog(listGrades);
    }

    /**
     * Stores the level before showing the dialog, since showProvinceDialog, its confirm handler
     * and onSelected all branch on it.
     */
    @Override
    public void listArearSuccessView(List<AearInfoListModel> listAear, String type) {
        this.type = type;
        showProvinceDialog(listAear);
    }

    /**
     * Posts REVISED_INFO so other screens can refresh the profile, then closes this one.
     */
    @Override
    public void reviseSuccess() {
        showToast("修改成功");
        BusProvider.getEventBus().post(new PersonInfoEvent(PersonInfoEvent.Event.REVISED_INFO));
        finish();
    }

    /**
     * The wheel inside the open region dialog; onSelected reads its index from here.
     */
    WheelViewSelect mRangView;
    /**
     * One of "province", "city" or "area", set from the presenter's result before each region
     * dialog opens.
     */
    private String type;
    /**
     * Last wheel position per level, used to preselect the row when the dialog opens again.
     * Confirming a province resets the city and area indexes to 0, and confirming a city resets
     * the area index; cancelling leaves them as they were.
     */
    private int provinceSelectedIndex;
    private int citySelectedIndex;
    private int areaSelectedIndex;

    /**
     * Wheel dialog shared by the three region levels and keyed by type. Opening it already writes
     * the preselected row's name and id into the fields. An empty list opens no dialog; a stored
     * index past its end throws here.
     */
    private void showProvinceDialog(List<AearInfoListModel> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.address_wheel_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRangView = dialog.findViewById(R.id.rang_view);
        mRangView.setOnWheelViewListener(this);
        mRangView.setItems(list);
        // Snapshot taken before the preselect below overwrites the fields, so cancel can restore
        // the exact earlier state.
        final String oldProvince = province;
        final String oldProvinceId = provinceId;
        final String oldCity = city;
        final String oldCityId = cityId;
        final String oldArea = area;
        final String oldAreaId = areaId;
        // Writes the preselected row into the fields at once, so pressing confirm without moving
        // the wheel still keeps that row. For example, with provinceSelectedIndex 0, province
        // becomes the first list entry.
        if (type.equals("province")) {
            mRangView.setSeletion(provinceSelectedIndex);
            province = list.get(provinceSelectedIndex).getName();
            provinceId = list.get(provinceSelectedIndex).getId();
        } else if (type.equals("city")) {
            mRangView.setSeletion(citySelectedIndex);
            city = list.get(citySelectedIndex).getName();
            cityId = list.get(citySelectedIndex).getId();
        } else if (type.equals("area")) {
            mRangView.setSeletion(areaSelectedIndex);
            area = list.get(areaSelectedIndex).getName();
            areaId = list.get(areaSelectedIndex).getId();
        }

        // Cancel puts back the names and ids held before the dialog opened, so they match the
        // labels again.
        TextView cancel = dialog.findViewById(R.id.cancel);
        TextView confirm = dialog.findViewById(R.id.confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                province = oldProvince;
                provinceId = oldProvinceId;
                city = oldCity;
                cityId = oldCityId;
                area = oldArea;
                areaId = oldAreaId;
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming a province clears the city and area, because their ids belong to the
                // old province. For example, after a new province the city label is empty and
                // cityId is null, so the area tap asks for a city first.
                if (type.equals("province")) {
                    mTvLactionProvince.setText(province);
                    mTvLactionCity.setText("");
                    mTvLactionArea.setText("");
                    city = null;
                    cityId = null;
                    area = null;
                    areaId = null;
                    citySelectedIndex = 0;
                    areaSelectedIndex = 0;
                } else if (type.equals("city")) {
                    mTvLactionCity.setText(city);
                    mTvLactionArea.setText("");
                    area = null;
                    areaId = null;
                    areaSelectedIndex = 0;
                } else if (type.equals("area")) {
                    mTvLactionArea.setText(area);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Called as the wheel moves; it updates both the stored index and the working name and id,
     * which confirm shows and cancel rolls back.
     */
    @Override
    public void onSelected(int selectedIndex, AearInfoListModel item) {
        if (type.equals("province")) {
            provinceSelectedIndex = mRangView.getSeletedIndex();
            province = item.getName();
            provinceId = item.getId();
        } else if (type.equals("city")) {
            citySelectedIndex = mRangView.getSeletedIndex();
            city = item.getName();
            cityId = item.getId();

        } else if (type.equals("area")) {
            areaSelectedIndex = mRangView.getSeletedIndex();
            area = item.getName();
            areaId = item.getId();

        }
    }

    /**
     * 是否获取了item高度，只获取一次
     */
    private boolean isGetHeight = false;
    /**
     * 弹出框
     */
    RecyclerView itemGrade;
    List<GradeListInfoModel> GradeData;

    /**
     * Grade picks take effect on tap; cancel only closes the dialog, so gradeType and gradeName
     * keep their earlier values.
     */
    private void showGradeDialog(List<GradeListInfoModel> list) {
        // Kept in a field because resizeHeight runs later from the adapter's pre-draw listener and
        // needs the item count.
        GradeData = list;
        final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_slide_select);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        itemGrade = dialog.findViewById(R.id.list_view);
        itemGrade.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        final GradeListAdapter mGradeListAdapter = new GradeListAdapter();
        mGradeListAdapter.setNewData(GradeData);
        itemGrade.setAdapter(mGradeListAdapter);
        // The tapped row's lv becomes gradeType and its name both the label and gradeName, which
        // submit sends together.
        itemGrade.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                String item_name = mGradeListAdapter.getItem(position).getName();
                mTvGrade.setText(item_name);
                gradeType = mGradeListAdapter.getItem(position).getLv();
                gradeName = item_name;
                dialog.dismiss();
            }
        });

        TextView txt_cancel = dialog.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 设置弹出框的高度
     *
     * @param height 单个item的高度
     */
    private void resizeHeight(int height) {
        // Gets the list's layout params so the height can be set from one item's measured height.
        ViewGroup.LayoutParams params = itemGrade.getLayoutParams();
        //item数量超过6个，弹出框高度固定为6个item
        if (GradeData.size() > 6) {
            // For example, with items 48 px high, nine grades give 48 × 6 = 288 px and four grades
            // give 192 px.
            params.height = height * 6;
        } else {
            params.height = height * GradeData.size();
        }
        itemGrade.setLayoutParams(params);

    }

    /**
     * Sex is chosen from two fixed rows; the key goes to sex and the label to mTvSex.
     */
    private void showSexDialog() {
        final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_slide_select);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        List<ItemData> list = new ArrayList<>();
        // The keys match the value onStuInfo compares against, so a loaded "male" and a picked one
        // map the same way.
        list.add(new ItemData("male", "男"));
        list.add(new ItemData("female", "女"));

        RecyclerView recyclerView = dialog.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        final SlideInfoListAdapter mInfoListAdapter = new SlideInfoListAdapter();
        mInfoListAdapter.setNewData(list);
        recyclerView.setAdapter(mInfoListAdapter);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                ItemData itemData = mInfoListAdapter.getItem(position);
                mTvSex.setText(itemData.getValue());
                sex = itemData.getKey();
                dialog.dismiss();

            }
        });

        TextView txt_cancel = dialog.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens the camera from the file dialog; onActivityResult hands the camera result back to it.
     */
    private PictureCameraUtils pictureCameraUtils;

    /**
     * Non-static so that convert can set isGetHeight and call resizeHeight on the activity.
     */
    public class GradeListAdapter extends BaseQuickAdapter<GradeListInfoModel, BaseViewHolder> {

        public GradeListAdapter() {
            super(R.layout.item_slide_select);
        }

        @Override
        protected void convert(final BaseViewHolder helper, GradeListInfoModel item) {
            helper.setText(R.id.txt_info, item.getName());
            // Only the item at position 0 is measured, and because isGetHeight is never set back
            // to false, only the first grade dialog this activity opens gets resized.
            if (helper.getLayoutPosition() == 0 && !isGetHeight) {
                //当第一个itemView绘制结束后，获得item高度
                isGetHeight = true; //确保只获取一次
                // The listener removes itself after resizeHeight. Returning true lets the draw go
                // ahead.
                helper.itemView.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // The height is read at pre-draw, after layout, so the measured
                                // value is no longer 0.
                                int height = helper.itemView.getMeasuredHeight();
                                resizeHeight(height); //调整高度
                                helper.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                                return true;
                            }
                        });
            }

        }
    }

    /**
     * 选择相册
     */
    private AvatarSelectAdapter mAdapter;
    private RecyclerView mAvatarView;
    /**
     * Storage and camera permission are asked for first; only a grant opens the source dialog, and
     * a denial shows a toast.
     */
    private AvatarSelectAdapter.onAddPicClickListener onAddPicClickListener = new AvatarSelectAdapter.onAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            PermissionManager.requestStorageCamera(context, new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                    //打开文件选择
                    showFileSelectionDialog();
                }

                @Override
                public void permissionDenied(String[] permissions) {
                    showToast(R.string.permission_denied);
                }
            });
        }
    };

    /**
     * Opens the preview for the tapped avatar; the edited list comes back in onActivityResult
     * under REQUEST_CODE_SHOW_PIC.
     */
    @Override
    public void onItemClick(int position, ArrayList<String> photos) {
        PreviewImageActivity.launch(context, photos, position, true, REQUEST_CODE_SHOW_PIC);
    }

    /**
     * Offers camera or album. The camera result returns through onActivityResult, and the album
     * result through the picker's own callback.
     */
    private void showFileSelectionDialog() {
        final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_slide_select);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        List<ItemData> list = new ArrayList<>();
        list.add(new ItemData("photograph", getString(R.string.photograph)));
        list.add(new ItemData("from_album", getString(R.string.select_from_album)));

        RecyclerView recyclerView = dialog.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        final SlideInfoListAdapter mInfoListAdapter = new SlideInfoListAdapter();
        mInfoListAdapter.setNewData(list);
        recyclerView.setAdapter(mInfoListAdapter);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                ItemData info = mInfoListAdapter.getItem(position);
                // Both branches set the adapter limit to maxSelectNum again before starting, so
                // the cap is one image either way.
                if (info.getKey().equals("photograph")) {
                    mAdapter.setSelectMax(maxSelectNum);
                    pictureCameraUtils.startOpenCamera();
                } else if (info.getKey().equals("from_album")) {
                    mAdapter.setSelectMax(maxSelectNum);
                    OperationSelection();

                }
                dialog.dismiss();

            }
        });

        TextView txt_cancel = dialog.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the gallery for a single image, then crops it square with a circular dimmed frame and
     * compresses it.
     */
    private void OperationSelection() {
                //仿微信
        PictureSelector.create(RevisedInformationActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)
                .setLanguage(-1)
                .isWithVideoImage(false)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .selectionMode(PictureConfig.MULTIPLE)
                .isSingleDirectReturn(true)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .showCropFrame(true)
                .showCropGrid(false)
                .openClickSound(false)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Picks the most processed path for each image: compressed first, then
                        // cropped, then the original. For example, an image that is both cropped
                        // and compressed gives its compressed path.
                        ArrayList<String> localList = new ArrayList<>();
                        for (LocalMedia localMedia : result) {
                            if (localMedia.isCompressed()) {
                                localList.add(localMedia.getCompressPath());
                            } else if (localMedia.isCut()) {
                                localList.add(localMedia.getCutPath());
                            } else {
                                localList.add(localMedia.getPath());
                            }
                        }
                        // Replaces the adapter's list instead of adding to it, so the new image
                        // takes the old avatar's place.
                        mAdapter.setList(localList);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                        Log.i("TAG", "PictureSelector Cancel");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results end here for all three request codes, which leaves the
        // adapter unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        // The preview's "image_uri" list becomes the adapter's list, so deleting in preview
        // removes the avatar here as well.
        if (requestCode == REQUEST_CODE_SHOW_PIC) {
            ArrayList<String> list = data.getStringArrayListExtra("image_uri");
            backPics.add(LoginUserInfo.getInstance().getAvatar());
            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == PictureConfig.REQUEST_CAMERA) {
            // 拍照结果回调
            pictureCameraUtils.requestCamera(data);
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // A crop result gives one output URI, and its file path becomes the only avatar.
            if (data != null) {
                Uri uri = UCrop.getOutput(data);
                ArrayList<String> localList = new ArrayList<>();
                localList.add(uri.getPath());
                mAdapter.setList(localList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Layout resource for this screen; the ids looked up in initView come from it.
     */
    @Override
    protected int getViewLayout() {
        return R.layout.activity_recise_info;
    }
}
