/*
 * Runs a phone-number sign-up, or a phone-binding step, across three panels in one screen: phone,
 * code and password first, then a major choice, then profile details. Taps go through onClick to a
 * RegisterPresenter. Its results come back through the RegisterContact.View callbacks, which move
 * between panels or open pickers. Shared fields carry state from step to step: the codeKey from
 * the SMS request must exist before verification, and phone, code, password, majorType, sex,
 * grade, the area ids and the avatar paths are all read again at final submission. Areas are
 * picked one level at a time, and the stored level type lets one dialog and one wheel listener
 * serve province, city and area.
 */
package com.sollenia.art.exam.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.FullyGridLayoutManager;
import androidx.camera.view.GlideEngine;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.BaseApplication;
import com.syrovio.library.adapter.SlideInfoListAdapter;
import com.syrovio.library.adapter.SmsCodeCount;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.kit.PermissionManager;
import com.syrovio.library.model.AearInfoListModel;
import com.syrovio.library.model.ItemData;
import com.syrovio.library.model.UserModel;
import com.syrovio.library.ui.PreviewImageActivity;
import com.syrovio.library.ui.web.WebSimpleActivity;
import com.syrovio.library.utils.PreferencesUtils;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.view.WheelViewSelect;
import com.syrovio.library.view.listener.SoftKeyBoardListener;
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
import com.orhanobut.logger.Logger;
import com.sollenia.art.exam.MainActivity;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.present.RegisterPresenter;
import com.sollenia.art.exam.contact.present.contacts.RegisterContact;
import com.sollenia.art.exam.model.GradeListInfoModel;

import java.util.ArrayList;
import java.util.List;

import ucrop.UCrop;

/**
 * 注册页面
 */
public class RegisterActivity extends ToolbarActivity implements View.OnClickListener, RegisterContact.View,AvatarSelectAdapter.OnItemClickListener, WheelViewSelect.OnWheelViewListener {
    /**
     * Request code for the preview screen opened from onItemClick; onActivityResult matches it to
     * take back the returned path list.
     */
    private static final int REQUEST_CODE_SHOW_PIC = 1002;
    private TextView mTvTitle;
    private TextView mTvRegisterLogin;
    private EditText  mEtPhone;
    private TextView mTvGetcode;
    private EditText mEtCode;
    private EditText mEtPassword;
    private CheckBox mCbAgreementConsent;
    private TextView mTvArgee;
    private TextView mTvPrivacy;
    private RadioGroup mRadioGroup;
    private TextView mTvRegisterNext;
    private RecyclerView mAvatarView;
    private TextView mTvSex;
    private TextView mTvLactionProvince;
    private TextView mTvLactionCity;
    private TextView mTvLactionArea;
    private EditText mEtName;
    private EditText mEtSchool;
    private TextView mTvGrade;
    private TextView mTvRegisterFinish;
    private LinearLayout mLayoutMajor;
    private LinearLayout mLayoutRegister;
    private LinearLayout mLayoutInformation;
    /**
     * Wheel of the area dialog that is currently open; each new area dialog replaces it, and
     * onSelected reads its selected index.
     */
    private WheelViewSelect mRangView;

    /**
     * Number of avatars allowed, passed to the adapter and to the gallery picker; with 1 a single
     * avatar is kept.
     */
    private int maxSelectNum = 1;
    /**
     * Refreshed from the inputs on keyboard hide and on the verify tap; phone is reused at
     * registration and saved on success.
     */
    private String code;
    private String phone;
    private String password;
    private String address;
    /**
     * Key returned by a successful code request; verification will not start while it is blank,
     * and it is sent again with registration.
     */
    private String codeKey;
    /**
     * Holds the key of the chosen sex entry, not its shown label; blank blocks the finish step.
     */
    private String sex;
    /**
     * Starts empty so the next step can tell that no major has been picked; the radio group sets
     * it.
     */
    private String majorType = "";
    /**
     * Level of the area list last loaded ("province", "city" or "area"); it chooses which fields
     * the dialog and onSelected write.
     */
    private String type;
    /**
     * Names and ids picked for each level; the ids gate the next level's request and the final
     * checks, and the names form the address.
     */
    private String provinceId,cityId,areaId,province,city,area;
    /**
     * Wheel positions per level, used as the preselected row the next time that level's dialog
     * opens.
     */
    private int provinceSelectedIndex,citySelectedIndex,areaSelectedIndex;
    /**
     * lv value of the grade picked in the grade dialog; empty blocks the finish step.
     */
    String gradeType;

    /**
     * Local paths of the chosen avatar; each picker, crop or preview result replaces the whole
     * list instead of adding to it.
     */
    private ArrayList<String> avatarList = new ArrayList<>();
    private AvatarSelectAdapter mAdapter;
    private RegisterPresenter mTestPresenter;
    /**
     * Countdown created on the first successful code request and reused afterwards; kept so
     * onDestroy can cancel it.
     */
    private SmsCodeCount sms;
    private PictureCameraUtils pictureCameraUtils;

    /**
     * initView reads both extras, and so do the verify and finish steps; if an extra is missing,
     * unionid reaches the presenter as null and the flag as false.
     */
    public static void launch(Activity activity, String unionId, boolean isRegister) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("is_register", isRegister);
        intent.putExtra("unionid",unionId);
        activity.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_register;
    }

    /**
     * Binds every view this screen uses and routes their clicks to onClick; it must run before any
     * code in initView touches these fields.
     */
    private void initViewShow() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvRegisterLogin = (TextView) findViewById(R.id.tv_register_login);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mTvGetcode = (TextView) findViewById(R.id.tv_getcode);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mEtPassword = (EditText) findViewById(R.id.et_password);

        mCbAgreementConsent = (CheckBox) findViewById(R.id.cb_agreement_consent);
        mTvArgee = (TextView) findViewById(R.id.tv_argee);
        mTvPrivacy = (TextView) findViewById(R.id.tv_privacy);
        mLayoutRegister = (LinearLayout) findViewById(R.id.layout_register);

        mLayoutMajor = (LinearLayout) findViewById(R.id.layout_major);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mTvRegisterNext = (TextView) findViewById(R.id.tv_register_next);

        mLayoutInformation = (LinearLayout) findViewById(R.id.layout_information);
        mAvatarView = (RecyclerView) findViewById(R.id.avatar_view);
        mTvSex = (TextView) findViewById(R.id.tv_sex);

        mTvLactionProvince = (TextView) findViewById(R.id.tv_laction_province);
        mTvLactionCity = (TextView) findViewById(R.id.tv_laction_city);
        mTvLactionArea = (TextView) findViewById(R.id.tv_laction_area);
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtSchool = (EditText) findViewById(R.id.et_school);
        mTvGrade = (TextView) findViewById(R.id.tv_grade);
        mTvRegisterFinish = (TextView) findViewById(R.id.tv_register_finish);

        mTvRegisterLogin.setOnClickListener(this);
        mTvGetcode.setOnClickListener(this);
        mTvRegisterNext.setOnClickListener(this);
        mTvSex.setOnClickListener(this);
        mTvRegisterFinish.setOnClickListener(this);
        mTvGrade.setOnClickListener(this);
        mTvLactionProvince.setOnClickListener(this);
        mTvLactionCity.setOnClickListener(this);
        mTvLactionArea.setOnClickListener(this);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Presenter and camera helper are created before the views are bound, since taps and
        // picker results rely on them.
        mTestPresenter = new RegisterPresenter(this);
        pictureCameraUtils = new PictureCameraUtils(this);
        initViewShow();
        // Without the flag the title and main button text change for binding, and only the
        // registering case puts a label on the toolbar's right text.
        if (!getIntent().getBooleanExtra("is_register", false)) {
            mTvTitle.setText("绑定手机号");
            mTvRegisterLogin.setText("确定");
        }else {
            mCommonToolbar.setRightText(getString(R.string.label_login_title));
        }
        // The right text is coloured in both cases, and further down a click on it closes the
        // screen.
        mCommonToolbar.getmCommonRightText().setTextColor(getResources().getColor(R.color.color_606266));
        mCommonToolbar.setBarNavIcon(R.drawable.icon_fanhui);

        String agreement=getString(R.string.login_xieyi);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(agreement);
        // Characters from index 7 to the end of the agreement string are coloured and later made
        // clickable, so the first seven stay plain; a 12-character string, for example, styles
        // indices 7 to 11.
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_47a2ff)),7,agreement.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // This string is exactly eight characters long, so the span range 0 to 8 covers all of it.
        SpannableStringBuilder spannableString = new SpannableStringBuilder("《以及隐私声明》");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_47a2ff)),0,8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Each span opens its page inside WebSimpleActivity with its own title.
        ClickableSpan  clickableSpan=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //协议文档连接
                WebSimpleActivity.launch(RegisterActivity.this,"http://h5.app.example/share/#/pages/html/agreement/agreement", "用户协议", true);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false); //去掉下划线
            }
        };
        ClickableSpan  clickable=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //协议文档连接
                WebSimpleActivity.launch(RegisterActivity.this,"http://h5.app.example/share/#/pages/html/privacy", "隐私声明", true);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false); //去掉下划线
            }
        };
        stringBuilder.setSpan(clickableSpan, 7,agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickable, 0,8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod; without it
        // both links would do nothing.
        mTvArgee.setMovementMethod(LinkMovementMethod.getInstance());
        mTvArgee.setText(stringBuilder);
        mTvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        mTvPrivacy.setText(spannableString);

        // Only keyboard hide acts. It re-reads the three inputs and shows the verify button's
        // active background when all are non-empty. The change is visual only, because onClick
        // checks the inputs again.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                code = mEtCode.getText().toString().trim();
                phone = mEtPhone.getText().toString().trim();
                password = mEtPassword.getText().toString().trim();
                if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
                    mTvRegisterLogin.setBackgroundResource(R.drawable.shape_wathet_blue_gradient);
                }else {
                    mTvRegisterLogin.setBackgroundResource(R.drawable.shape_wathet_gradient);
                }
            }
        });
        // One-column grid with 8dp spacing holding the avatar slot.
        mAvatarView.setLayoutManager(new FullyGridLayoutManager(this,
                1, GridLayoutManager.VERTICAL, false));
        mAvatarView.addItemDecoration(new GridSpacingItemDecoration(1,
                ScreenUtils.dip2px(this, 8), false));

        // The adapter gets the add-picture listener for its empty slot and this activity for taps
        // on a chosen image; its limit comes from maxSelectNum.
        mAdapter = new AvatarSelectAdapter(this, onAddPicClickListener);
        mAdapter.setSelectMax(maxSelectNum);
        mAdapter.setOnItemClickListener(this);
        mAvatarView.setAdapter(mAdapter);

        // Tapping the toolbar's right text closes this screen.
        mCommonToolbar.getmCommonRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any checked change gives the next button its active background; majorType keeps its old
        // value if the checked id is neither of the two buttons.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==R.id.radio_music){
                    majorType="music";
                }else if (checkedId==R.id.radio_arts){
                    majorType="art";
                }
                mTvRegisterNext.setBackgroundResource(R.drawable.shape_wathet_blue_gradient);
            }
        });
    }

    /**
     * Single tap dispatcher keyed on view id; each branch validates its inputs in a fixed order
     * and stops at the first failure with a toast.
     */
    @Override
    public void onClick(View v) {
        // Code request: the phone must be non-blank and pass StringUtils.isPhone. On success
        // onCodeSuccessView stores the key and starts the countdown.
        if (v.getId()==R.id.tv_getcode){
            phone = mEtPhone.getText().toString().trim();
            if (StringUtils.isBlank(phone)) {
                showToast(R.string.login_please_phone_number);
                return;
            }
            if (!StringUtils.isPhone(phone)) {
                showToast(getString(R.string.hint_error_phone_is_wrong));
                return;
            }
            mTestPresenter.geCode(phone);
        }else if (v.getId()==R.id.tv_register_next){
            // Moves from the major panel to the information panel; a major must have been chosen
            // first.
            if (TextUtils.isEmpty(majorType)){
                showToast("请选择专业");
                return;
            }
            mLayoutRegister.setVisibility(View.GONE);
            mLayoutMajor.setVisibility(View.GONE);
            mLayoutInformation.setVisibility(View.VISIBLE);
            mCommonToolbar.setBarNavIcon(R.drawable.icon_back);
        }else if (v.getId()==R.id.tv_register_login){
            // Verify step: checks phone, then codeKey, then code, then password, then the
            // agreement checkbox. codeKey is blank until a code request has succeeded.
            code = mEtCode.getText().toString().trim();
            phone = mEtPhone.getText().toString().trim();
            password = mEtPassword.getText().toString().trim();
            if (StringUtils.isBlank(phone)) {
                showToast(R.string.login_please_phone_number);
                return;
            }
            if (StringUtils.isBlank(codeKey)) {
                showToast(R.string.login_please_get_code);
                return;
            }
            if (StringUtils.isBlank(code)) {
                showToast(R.string.login_input_verification_code);
                return;
            }
            if (StringUtils.isBlank(password)) {
                showToast(R.string.login_please_set_password);
                return;
            }
            if (!mCbAgreementConsent.isChecked()) {
                showToast(R.string.login_agree_rule);
                return;
            }
            // The unionid and the register flag from the launch intent go along; the result
            // arrives in checkCodeSuccessView.
            mTestPresenter.checkCode(phone,codeKey,code,getIntent().getStringExtra("unionid"),getIntent().getBooleanExtra("is_register", false));
        }else if (v.getId()==R.id.tv_sex){
            showSexDialog();
        }else if (v.getId()==R.id.tv_laction_province){
            // "-1" is the parent id sent for the top level; the level type comes back with the
            // data and drives the dialog.
            mTestPresenter.listAear("-1","province");
        }else if (v.getId()==R.id.tv_laction_city){
            // The ids are checked, not the labels: city needs a province id, and area needs both a
            // province id and a city id.
            if (TextUtils.isEmpty(provinceId)){
                showToast("请先选择省份");
                return;
            }
            mTestPresenter.listAear(provinceId,"city");
        }else if (v.getId()==R.id.tv_laction_area){
            if (TextUtils.isEmpty(provinceId)){
                showToast("请先选择省份");
                return;
            }
            if (TextUtils.isEmpty(cityId)){
                showToast("请先选择城市");
                return;
            }
            mTestPresenter.listAear(cityId,"area");
        }else if (v.getId()==R.id.tv_grade){
            // The grade list is fetched on each tap, and the dialog opens in
            // listGradesSuccessView.
            mTestPresenter.listGrades();
        }else if (v.getId()==R.id.tv_register_finish){
            // Finish step: checks name, then school, then the name format, then sex, then grade,
            // then province, city and area ids.
            String name=mEtName.getText().toString().trim();
            if (StringUtils.isBlank(name)) {
                showToast(R.string.please_input_name);
                return;
            }
            String school=mEtSchool.getText().toString().trim();
            if (StringUtils.isBlank(school)) {
                showToast(R.string.please_input_school);
                return;
            }
            if (!StringUtils.isRegisterUserName(name)) {
                showToast(R.string.please_contain_name);
                return;
            }

            if (StringUtils.isBlank(sex)) {
                showToast(R.string.please_select_sex);
                return;
            }
            if (TextUtils.isEmpty(gradeType)){
                showToast(R.string.please_select_gard);
                return;
            }
            // The grade model takes the lv and name saved by the grade dialog.
            UserModel.StudentModel.GradeModel gradeModel=new UserModel.StudentModel.GradeModel();
            if (!TextUtils.isEmpty(gradeType)) {
                gradeModel.setLv(gradeType);
                gradeModel.setName(gradeName);
            }
            if (TextUtils.isEmpty(provinceId)){
                showToast("请先选择省份");
                return;
            }
            if (TextUtils.isEmpty(cityId)){
                showToast("请先选择城市");
                return;
            }
            if (TextUtils.isEmpty(areaId)){
                showToast("请先选择详情地址");
                return;
            }
            // The field keeps the comma-joined names, for example "P,C,A". The local list of the
            // same name is what goes to the presenter.
            address = province+","+city+","+area;
            // By this point all three ids are non-empty, so the list holds three entries with
            // levels 1, 2 and 3, in that order.
            List<UserModel.StudentModel.AddresstModel> address=new ArrayList<>();
            if (!TextUtils.isEmpty(provinceId)){
                UserModel.StudentModel.AddresstModel model=new UserModel.StudentModel.AddresstModel();
                model.setLevel(1);
                model.setId(provinceId);
                model.setName(province);
                address.add(model);
            }
            if (!TextUtils.isEmpty(cityId)){
                UserModel.StudentModel.AddresstModel model=new UserModel.StudentModel.AddresstModel();
                model.setLevel(2);
                model.setId(cityId);
                model.setName(city);
                address.add(model);
            }
            if (!TextUtils.isEmpty(areaId)){
                UserModel.StudentModel.AddresstModel model=new UserModel.StudentModel.AddresstModel();
                model.setLevel(3);
                model.setId(areaId);
                model.setName(area);
                address.add(model);
            }
            // Sends everything gathered across the three panels; success arrives in
            // registerSuccessView.
            mTestPresenter.registerInfo(avatarList,majorType,phone,name,sex,school,gradeModel,address,provinceId,getIntent().getStringExtra("unionid"),codeKey,code,password);
        }
    }

    /**
     * Each successful request overwrites the previous key before the countdown restarts.
     */
    @Override
    public void onCodeSuccessView(String key) {
        codeKey = key;
        showToast(getString(R.string.get_code_success));
        setTimer();
    }

    /**
     * When true, hides the keyboard and the toolbar's right text and shows the major panel; when
     * false, shows a toast and leaves the panels unchanged.
     */
    @Override
    public void checkCodeSuccessView(Boolean bool) {
        if (bool){
            HideSoftInput();
            mCommonToolbar.getmCommonRightText().setVisibility(View.GONE);
            mLayoutRegister.setVisibility(View.GONE);
            mLayoutMajor.setVisibility(View.VISIBLE);
            mLayoutInformation.setVisibility(View.GONE);
            mCommonToolbar.setBarNavIcon(R.drawable.icon_fanhui);
        }else {
            showToast(R.string.code_error);
        }
    }

    @Override
    public void listGradesSuccessView(List<GradeListInfoModel> data) {
        showGradeDialog(data);
    }

    @Override
    public void listArearSuccessView(List<AearInfoListModel> data, String _type) {
        // The level is stored before the dialog opens because the dialog's preselect, its confirm
        // button and onSelected all branch on it.
        type=_type;
        showProvinceDialog(data);
    }

    /**
     * Preselects the stored index and immediately writes that item's name and id, so confirming
     * without scrolling keeps the shown item. The stored index must be below data.size(); an empty
     * list opens no dialog.
     */
    private void showProvinceDialog(List<AearInfoListModel> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Snapshot taken before the preselect below overwrites the current level's name and id, so
        // cancel can roll it back.
        final String prevProvince = province, prevProvinceId = provinceId, prevCity = city, prevCityId = cityId, prevArea = area, prevAreaId = areaId;
        final int prevProvinceIndex = provinceSelectedIndex, prevCityIndex = citySelectedIndex, prevAreaIndex = areaSelectedIndex;
        Dialog dialog = new Dialog(this,R.style.DefaultDialog);
        dialog.setContentView(R.layout.address_wheel_dialog);
        Window window = dialog.getWindow();
        // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions; the other
        // dialogs here do the same.
        window.setLayout(-1,- 1);
        // mRangView now points at this dialog's wheel, which onSelected reads while the dialog is
        // open.
        mRangView= (WheelViewSelect) dialog.findViewById(R.id.rang_view);
        mRangView.setOnWheelViewListener(this);
        mRangView.setItems(data);
        // After a province is confirmed the city index is 0, so the next city list opens on its
        // first entry.
        if (type.equals("province")){
            mRangView.setSeletion(provinceSelectedIndex);
            province=data.get(provinceSelectedIndex).getName();
            provinceId=data.get(provinceSelectedIndex).getId();
        }else if (type.equals("city")){
            mRangView.setSeletion(citySelectedIndex);
            city=data.get(citySelectedIndex).getName();
            cityId=data.get(citySelectedIndex).getId();
        }else if (type.equals("area")){
            mRangView.setSeletion(areaSelectedIndex);
            area=data.get(areaSelectedIndex).getName();
            areaId=data.get(areaSelectedIndex).getId();
        }
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView confirm=(TextView) dialog.findViewById(R.id.confirm);
        // Cancel restores the names, ids and positions held before the dialog opened, and the
        // labels are updated only on confirm.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                province = prevProvince;
                provinceId = prevProvinceId;
                city = prevCity;
                cityId = prevCityId;
                area = prevArea;
                areaId = prevAreaId;
                provinceSelectedIndex = prevProvinceIndex;
                citySelectedIndex = prevCityIndex;
                areaSelectedIndex = prevAreaIndex;
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming a province clears the lower levels: their labels, their indexes (set
                // to 0) and their ids (set to null). City and area then fail their id checks until
                // they are picked again, and re-picking overwrites their stale names.
                if (type.equals("province")){
                    mTvLactionProvince.setText(province);
                    mTvLactionCity.setText("");
                    mTvLactionArea.setText("");
                    citySelectedIndex=0;
                    areaSelectedIndex=0;
                    cityId=null;
                    areaId=null;
                }else if (type.equals("city")){
                    mTvLactionCity.setText(city);
                    mTvLactionArea.setText("");
                    areaSelectedIndex=0;
                    areaId=null;
                }else if (type.equals("area")){
                    mTvLactionArea.setText(area);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Called by the wheel while a dialog is open. It writes the index, name and id for the current
     * level at once, so confirm only updates labels, and cancel undoes these writes from the
     * snapshot. The stored index is read from the wheel, not from the parameter.
     */
    @Override
    public void onSelected(int selectedIndex, AearInfoListModel item) {
        if (type.equals("province")){
            provinceSelectedIndex=mRangView.getSeletedIndex();
            province=item.getName();
            provinceId=item.getId();
        }else if (type.equals("city")){
            citySelectedIndex=mRangView.getSeletedIndex();
            city=item.getName();
            cityId=item.getId();
        }else if (type.equals("area")){
            areaSelectedIndex=mRangView.getSeletedIndex();
            area=item.getName();
            areaId=item.getId();
        }
    }

    /**
     * Guards against measuring twice: only the first binding of row 0 in each grade dialog adds
     * the pre-draw listener.
     */
    private boolean isGetHeight = false;
    /**
     * The list and its RecyclerView are stored in fields so resizeHeight can reach them; the flag
     * is reset so the new adapter's first row is measured again.
     */
    private void showGradeDialog(List<GradeListInfoModel> data) {
        isGetHeight = false;
        GradeData=data;
        Dialog dialog = new Dialog(this,R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_slide_select);
        Window window = dialog.getWindow();
        window.setLayout(-1,- 1);
        itemGrade = (RecyclerView) dialog.findViewById(R.id.list_view);
        itemGrade.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        GradeListAdapter mGradeListAdapter = new GradeListAdapter();
        mGradeListAdapter.setNewData(GradeData);
        itemGrade.setAdapter(mGradeListAdapter);
        itemGrade.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
              // A tapped row sets the label, the grade lv and gradeName, which the finish step
              // reads, then closes the dialog; cancel only closes it.
              String gradeName= mGradeListAdapter.getItem(position).getName();
                mTvGrade.setText(gradeName);
                gradeType=mGradeListAdapter.getItem(position).getLv();
                RegisterActivity.this.gradeName=gradeName;
                dialog.dismiss();
            }
        });
        TextView txt_cancel = (TextView) dialog.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Sizes the list from the first row's height and caps it at six rows. With 120px rows, 9
     * grades give 720px and 4 grades give 480px.
     */
    private void resizeHeight(int height) {
        ViewGroup.LayoutParams params = itemGrade.getLayoutParams();
        if (GradeData.size()>6){
            params.height = 6 * height;
        }else {
            params.height = GradeData.size() * height;
        }
        itemGrade.setLayoutParams(params);
    }

    /**
     * Name of the picked grade, set by the grade dialog and copied into the grade model at finish.
     */
    String gradeName;
    /**
     * Inner, not static, so convert can reach isGetHeight and resizeHeight on this activity.
     */
    public class  GradeListAdapter extends  BaseQuickAdapter<GradeListInfoModel, BaseViewHolder> {
        public GradeListAdapter() {
            super(R.layout.item_slide_select);
        }

        @Override
        protected void convert(BaseViewHolder helper, GradeListInfoModel item) {
            helper.setText(R.id.txt_info, item.getName());
            // Only row 0, and only once per dialog, since the flag is set before the listener is
            // added.
            if (helper.getLayoutPosition() == 0 && !isGetHeight) {
                isGetHeight = true;
                ViewTreeObserver vto2 = helper.itemView.getViewTreeObserver();
                // Returning true lets drawing continue. The listener removes itself once the
                // row is measured: resizing asks for a new layout, which would draw again.
                vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int height = helper.itemView.getMeasuredHeight();
                        resizeHeight(height);
                        helper.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            }
        }
    }


    /**
     * Set by showGradeDialog and read by resizeHeight once the first row has been measured.
     */
    List<GradeListInfoModel> GradeData;
    RecyclerView itemGrade;
    /**
     * Two fixed entries: the row shows the entry's value, and sex stores its key.
     */
    private void showSexDialog() {
        Dialog dialog = new Dialog(this,R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_slide_select);
        Window window = dialog.getWindow();
        window.setLayout(-1,- 1);
        List<ItemData> data = new ArrayList<>();
        data.add(new ItemData("male", "男"));
        data.add(new ItemData("female", "女"));

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        SlideInfoListAdapter mInfoListAdapter = new SlideInfoListAdapter();
        mInfoListAdapter.setNewData(data);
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
        TextView txt_cancel = (TextView) dialog.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Steps back one panel. From the first panel it closes the screen; from the major panel it
     * returns to the first panel and shows the toolbar's right text again; from the information
     * panel it returns to the major panel.
     */
    @Override
    public void onNavigationClick() {
      if (mLayoutRegister.getVisibility()==View.VISIBLE){
          finish();
      }else if (mLayoutMajor.getVisibility()==View.VISIBLE){
          mCommonToolbar.getmCommonRightText().setVisibility(View.VISIBLE);
          mLayoutMajor.setVisibility(View.GONE);
          mLayoutRegister.setVisibility(View.VISIBLE);
          mLayoutInformation.setVisibility(View.GONE);
          mCommonToolbar.setBarNavIcon(R.drawable.icon_fanhui);
      }else if (mLayoutInformation.getVisibility()==View.VISIBLE){
          mCommonToolbar.getmCommonRightText().setVisibility(View.GONE);
          mLayoutMajor.setVisibility(View.VISIBLE);
          mLayoutRegister.setVisibility(View.GONE);
          mLayoutInformation.setVisibility(View.GONE);
          mCommonToolbar.setBarNavIcon(R.drawable.icon_fanhui);
      }
    }

    /**
     * 60000 ms in total with 1000 ms ticks, which makes sixty one-second ticks on the get-code
     * label. The same counter is restarted on each successful request.
     */
    private void setTimer() {
        if (sms == null) {
            sms = new SmsCodeCount(60000, 1000, this, mTvGetcode);
        }
        sms.start();
    }

    /**
     * Cancels the countdown so it does not keep ticking after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sms != null) {
            sms.cancel();
        }
    }

    /**
     * Saves the phone under "last_phone" and stores the user for the whole app before opening the
     * main screen; this screen is not closed here.
     */
    @Override
    public void registerSuccessView(UserModel userModel) {
        PreferencesUtils.putString(this, "last_phone", phone);
        BaseApplication.getInstance().saveNowUser(userModel);
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * System back follows the panel logic, so only the first panel closes the screen.
     */
    @Override
    public void onBackPressed() {
      onNavigationClick();
    }

    /**
     * Storage and camera permissions are requested together, and the source chooser opens only
     * after they are granted.
     */
    private AvatarSelectAdapter.onAddPicClickListener onAddPicClickListener = new AvatarSelectAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PermissionManager.requestStorageCamera(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    showFileSelectionDialog();
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    showToast(R.string.permission_denied);
                }
            });
        }
    };

    /**
     * The preview opens for a result; onActivityResult takes its returned list under
     * REQUEST_CODE_SHOW_PIC.
     */
    @Override
    public void onItemClick(int position, ArrayList<String> uriList) {
        PreviewImageActivity.launch(context, uriList, position, true, REQUEST_CODE_SHOW_PIC);
    }
    /**
     * Source chooser: the camera goes through pictureCameraUtils, with results arriving under the
     * camera and crop request codes, and the album uses the gallery picker's callback.
     */
    private void showFileSelectionDialog() {
        Dialog dialog = new Dialog(this,R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_slide_select);
        Window window = dialog.getWindow();
        window.setLayout(-1,- 1);
        List<ItemData> data = new ArrayList<>();
        data.add(new ItemData("photograph", getString(R.string.photograph)));
        data.add(new ItemData("from_album", getString(R.string.select_from_album)));

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        SlideInfoListAdapter mInfoListAdapter = new SlideInfoListAdapter();
        mInfoListAdapter.setNewData(data);
        recyclerView.setAdapter(mInfoListAdapter);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemData itemData = mInfoListAdapter.getItem(position);
                if (itemData.getKey().equals("photograph")) {
                    mAdapter.setSelectMax(maxSelectNum);
                    pictureCameraUtils.startOpenCamera();
                } else if(itemData.getKey().equals("from_album")){
                    mAdapter.setSelectMax(maxSelectNum);
                    OperationSelection();
                }
                dialog.dismiss();
            }
        });
        TextView txt_cancel = (TextView) dialog.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Gallery picker set up for images only, at most maxSelectNum picks, a square crop, and
     * compression.
     */
    private void OperationSelection() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .isWeChatStyle(true)// 是否使用微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定义相机
                .setLanguage(-1)// 设置语言
                .isWithVideoImage(false)// 图片和视频是否可以同选,只在ofAll模式下有效
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1) // 视频最大选择数量，如果没有单独设置的需求则可以不设置，同用maxSelectNum字段
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置相册Activity方向
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选.PictureConfig.MULTIPLE或.PictureConfig.SINGLE
                .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步或异步压缩 同步true或异步false 压缩
                .withAspectRatio(1,1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // 结果回调
                        ArrayList<String> list = new ArrayList<>();
                        // For each item the compressed path wins, then the cropped path, then the
                        // original, so each item adds exactly one path.
                        for (LocalMedia localMedia : result) {
                            if (localMedia.isCompressed()) {
                                list.add(localMedia.getCompressPath());
                            } else if (localMedia.isCut()) {
                                list.add(localMedia.getCutPath());
                            } else {
                                list.add(localMedia.getPath());
                            }
                        }
                        // The new list replaces the avatar and the adapter redraws.
                        avatarList = list;
                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onCancel() {
                        // 取消
                        Log.i("TAG", "PictureSelector Cancel");
                    }
                });
    }
    /**
     * Any result other than RESULT_OK returns before the intent is read; the remaining cases are
     * matched by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果回调
        if (resultCode!=RESULT_OK){
            return;
        }
        Logger.d("requestCode:" + requestCode);
        if (requestCode == REQUEST_CODE_SHOW_PIC) {
            // The preview returns its list under "image_uri", and that list replaces the avatar
            // paths.
            ArrayList<String> list = data.getStringArrayListExtra("image_uri");
            Logger.d("select photos:" + list);
            avatarList = list;
            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();
        }else  if (requestCode==PictureConfig.REQUEST_CAMERA){
            // The camera result is handed to the helper; the cropped image arrives later under
            // UCrop's request code.
            pictureCameraUtils.requestCamera(data);
        }else if (requestCode==UCrop.REQUEST_CROP){
            if (data != null) {
                // The crop output's path becomes a one-element list that replaces the avatar.
                Uri resultUri = UCrop.getOutput(data);
                ArrayList<String> list = new ArrayList<>();
                list.add(resultUri.getPath());
                avatarList = list;
                mAdapter.setList(list);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
