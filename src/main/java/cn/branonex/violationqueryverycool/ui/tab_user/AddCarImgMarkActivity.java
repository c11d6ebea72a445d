/*
 * Lets the user cover the number plate on a photo. init reads the source and output paths from
 * intent extras and sizes the CarAddMarkImgView. Each of three mark buttons adds its own
 * plate-cover drawable to that view. The "完成" menu item calls save() and closes the screen.
 */
package cn.branonex.violationqueryverycool.ui.tab_user;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.widget.CarAddMarkImgView;

import com.dratetia.libraries.clui.tips.Tips;

/**
 * 遮挡车牌
 */
public class AddCarImgMarkActivity extends BaseActivity {

    /** 图片路径*/
    public static final String EXTRA_SRC_IMG_PATH = "extra_src_img_path";
    /** 输出图片路径*/
    public static final String EXTRA_OUTPUT_IMG_PATH = "extra_output_img_path";
    /** 图片路径*/
    private String imgPath;
    /** 输出图片路径*/
    private String outPutImgPath;
    /** 标题栏*/
    private Toolbar mToolbar;
    /** 遮挡View*/
    private CarAddMarkImgView  carAddMarkImgView;
    /** 遮挡1*/
    private ImageView markView1;
    /** 遮挡2*/
    private ImageView markView2;
    /** 遮挡3*/
    private ImageView markView3;

    @Override
    protected void init() {
        imgPath = getIntent().getStringExtra(EXTRA_SRC_IMG_PATH);
        outPutImgPath = getIntent().getStringExtra(EXTRA_OUTPUT_IMG_PATH);
        // initView must run before initEvent, because initEvent sets listeners on the mark views
        // that initView looks up.
        initNavigationBar();
        initView();
        initEvent();
        mToolbar = new Toolbar(this);
    }

    /**
     * 初始化按钮的点击事件
     */
    private void initEvent() {
        markView1.setOnClickListener(this);
        markView2.setOnClickListener(this);
        markView3.setOnClickListener(this);

    }

    /**
     * 初始化控件
     */
    private void initView() {

        carAddMarkImgView = findViewById(R.id.car_add_markimg_view);
        ViewGroup.LayoutParams layoutParams = carAddMarkImgView.getLayoutParams();
        // The view's height is set to the screen width, taken from the default display.
        layoutParams.height = getWindowManager().getDefaultDisplay().getWidth();
        carAddMarkImgView.setLayoutParams(layoutParams);
        // The output path is handed over before the source image is set.
        carAddMarkImgView.setOutPut(outPutImgPath);
        markView1 = findViewById(R.id.mark_view1);
        markView2 = findViewById(R.id.mark_view2);
        markView3 = findViewById(R.id.mark_view3);
        carAddMarkImgView.setSrcImgPath(imgPath);

    }

    /**
     * 初始化titleBar
     */
    private void initNavigationBar() {
        getToolbar().setTitle("遮挡车牌");
        getToolbar().addMenuItem(0, 1, 1, "完成");
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId() == 1 ){
                    // A failed save only shows a toast; the activity finishes either way.
                    if(!carAddMarkImgView.save()){
                        Tips.show(AddCarImgMarkActivity.this,"添加图片出错");
                    }
                    finish();
                }
                // Returning false does not mark the menu click as consumed.
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_carimg_mark;
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by object identity, and each maps to one drawable.
        if(view == markView1){
            carAddMarkImgView.addMark(R.drawable.carnum_mark_1);
        } else if (view == markView2){
            carAddMarkImgView.addMark(R.drawable.carnum_mark_2);
        } else if (view == markView3){
            carAddMarkImgView.addMark(R.drawable.carnum_mark_3);
        }
    }
}
