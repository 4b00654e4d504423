/*
 * Shows the account screen for the user whose session is held in the static
 * MyApplication.userSecret, where an empty string means nobody is logged in. On each resume it
 * posts a userCenter request and fills the name, phone, address and head image from the reply, or
 * blanks them when logged out. Row clicks open an editing screen or the login screen, depending on
 * that secret, and edits made elsewhere return as UserInfo events through EventBus to update one
 * field. A new head image passes through chained activity results: a gallery pick (code 2) or a
 * camera shot (code 1) feeds a crop (code 3), whose bitmap is saved as a JPEG, uploaded as a file,
 * and then bound to the user by a second request. Both toast helpers reuse one Toast, so a new
 * message replaces the text of the previous one.
 */
package com.aldatro.mss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ypy.eventbus.EventBus;
import com.aldatro.mss.Application.MyApplication;
import com.aldatro.mss.baidu.SearchAddressActivity;
import com.aldatro.mss.bean.UserInfo;
import com.aldatro.mss.ui.CircleImageView;
import com.aldatro.mss.util.BitmapUtil;
import com.aldatro.mss.util.SdCardUtil;
import com.aldatro.mss.util.Utils;
import com.aldatro.mss.wxapi.ChargeActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐户中心
 */
public class Person_Center extends Activity implements View.OnClickListener{

	/**第一行姓名**/
	private TextView name;
	/**第二行电话**/
	private TextView phone;
	/**第三行收货地址**/
	private TextView adress;
	/**上下文对象**/
	private Context context;
	/**Toast**/
	private Toast toast;
	/**退出登录对话框**/
	private Button cancel,exit;
	/**
	 * Logout confirmation, built again on each exit() call; its two buttons are held in cancel and
	 * exit.
	 */
	private AlertDialog dialog;
	/**网点、订单、钱包**/
	private TextView wangdian,order,qianbao;
	/**头像**/
	private CircleImageView menu_touxiang;
	/**图片选择的intent**/
	private Intent intent;
	/**bitmap**/
	private Bitmap bitmap;
	/**拍照文件**/
	private static final String  PHOTO_FILE_NAME = "mss_photo.jpg";
	//相片临时文件
	private File tempFile;
	/**用户id**/
	private String id;
	/**
	 * Process-wide singleton from the image library, used only to show the head image URL returned
	 * by the profile request.
	 */
	ImageLoader imageLoader = null;
	/**
	 * 布局初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_center);
		// Initialised here because onResume, which runs after onCreate, starts the request whose
		// reply calls displayImage.
		imageLoader  = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		//注册eventbus
		EventBus.getDefault().register(this);

		// Kept for the toast helpers and the network callbacks. The EventBus registration above
		// lets UserInfo events reach onEventMainThread until onDestroy unregisters.
		context = this;
		init();
	}

	/**
	 * ui初始化
	 */
	private void init() {
		// Every listener set here is this activity, so all clicks arrive in onClick and are told
		// apart by view id.
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.charge).setOnClickListener(this);
		menu_touxiang = (CircleImageView)findViewById(R.id.menu_touxiang);
		menu_touxiang.setOnClickListener(this);
		findViewById(R.id.exit).setOnClickListener(this);
		name= (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		adress = (TextView) findViewById(R.id.adress);
		wangdian = (TextView) findViewById(R.id.wangdian);
		order = (TextView) findViewById(R.id.order);
		qianbao = (TextView) findViewById(R.id.qianbao);
		qianbao.setOnClickListener(this);
		order.setOnClickListener(this);
		wangdian.setOnClickListener(this);
		findViewById(R.id.name_layout).setOnClickListener(this);
		findViewById(R.id.phone_layout).setOnClickListener(this);
		findViewById(R.id.adress_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Most branches first test userSecret. When it is empty the user gets a toast, the login
		// screen, or both, instead of the target screen. The wangdian and order branches open
		// without this check.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.name_layout:
			if(MyApplication.userSecret.equals("")){
				CreateToast(context,"您还未登录");
			}else {
				Intent intent =  new Intent(Person_Center.this, ModInfoActivity.class);
				// ModInfoActivity gets flag 1. A UserInfo event with id 1 is what
				// onEventMainThread maps to the name field.
				intent.putExtra("flag",1);
				startActivity(intent);
			}
			
			break;
		case R.id.exit:
			if(MyApplication.userSecret.equals("")){
				// Even with no session in memory, the stored "secret" preference is reset to
				// empty, matching the static value.
				SharedPreferences pre = getSharedPreferences("mss", MODE_PRIVATE);
				SharedPreferences.Editor editor = pre.edit();
				editor.putString("secret", "");
				editor.commit();
				createToast("您没有登录,不需要退出.");
			}else{
				exit();
			}
			
			break;
		case R.id.wangdian:
			Intent wangdian = new Intent(Person_Center.this,MapWangdianActivity.class);
			startActivity(wangdian);
			break;
		case R.id.menu_touxiang:
			if(MyApplication.userSecret.equals("")){
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
				
			}else {
				// Choice 0 (gallery) and choice 1 (camera) are handled by itemListonClick. It
				// starts request codes 2 and 1, and onActivityResult turns both into a crop.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("选择头像");
				builder.setItems(new String[]{"从相册中获取","拍照获取"}, new itemListonClick());
				builder.show();
			}
			break;
		case R.id.phone_layout:
			if(MyApplication.userSecret.equals("")){
				CreateToast(context,"您还未登录,请先登录");
				Intent login = new Intent(this,LoginActivity.class);
				startActivity(login);
			}else{
			Intent intent = new Intent(Person_Center.this,ModPhonenumActivity.class);
			startActivity(intent);
			}
			break;
		case R.id.adress_layout:
			if(MyApplication.userSecret.equals("")){
				CreateToast(context,"您还未登录,请先登录");
				Intent login = new Intent(this,LoginActivity.class);
				startActivity(login);
			} else {
			Intent add = new Intent(this,SearchAddressActivity.class);
				// SearchAddressActivity gets flag 3 and the id field. A UserInfo event with id 3
				// is what updates the address text here.
				add.putExtra("flag", 3);
				add.putExtra("id", id);
				startActivity(add);
			}
			break;
		case R.id.charge:
			if(MyApplication.userSecret.equals("")){
				createToast("请先登录");
			}else {
				Intent charge =  new Intent(this, ChargeActivity.class);
				startActivity(charge);
			}
			break;
		case R.id.qianbao:
			if(MyApplication.userSecret.equals("")){
				createToast("请先登录");
			}else {
				Intent qianbao = new Intent(this,MycountActivity.class);
				startActivity(qianbao);
			}
			break;
		case R.id.order:
			Intent myorder = new Intent(this,Order.class);
			startActivity(myorder);
			break;
		default:
			break;
		}
		
	}
	
	//退出登录dialog
	private void exit(){
		// Both buttons close the dialog; only the exit button ends the session.
		dialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.exit_account_dialog_layout, null);
		dialog.setView(view);
		cancel = (Button)view.findViewById(R.id.cancel);
		exit = (Button)view.findViewById(R.id.exit);
		cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				// Clearing userSecret logs the user out for the whole app, because every screen
				// reads the same static field; clearing the saved secret keeps it so after a restart.
				MyApplication.userSecret = "";
				getSharedPreferences("mss", MODE_PRIVATE).edit().putString("secret", "").commit();
				createToast("您已退出登录.");
				// The screen takes its logged-out look at once, with the same values onResume sets
				// when the secret is empty, and the head image falls back to the launcher icon.
				name.setText("");
				phone.setText("");
				adress.setText("");
				qianbao.setText("钱包");
				menu_touxiang.setImageResource(R.drawable.ic_launcher);
				Intent login = new Intent(Person_Center.this,LoginActivity.class);
				startActivity(login);
			}
		});
		dialog.show();
	}
	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Three request codes chain together. Code 2 is a gallery pick and code 1 is a camera
	        // shot written to PHOTO_FILE_NAME, and both lead to crop(). Code 3 is the crop result,
	        // which is shown and uploaded.
	        super.onActivityResult(requestCode, resultCode, data);
	        //如果是直接从相册获取
	        if (requestCode == 2) {
	            // A pick that returns no intent is skipped, so no crop is started.
	            if (data != null) {
	                crop(data.getData());
	            }
	        } else if (requestCode == 1 && resultCode == RESULT_OK) {      //如果是调用相机拍照时
	            // The camera was told to write to this same external-storage path in
	            // itemListonClick, so the file is rebuilt from the constant name instead of being
	            // read from data.
	            if (SdCardUtil.hasSdcard()) {
	                tempFile = new File(
	                		Environment.getExternalStorageDirectory(),
	                        PHOTO_FILE_NAME);
	                crop(Uri.fromFile(tempFile));
	            } else {
	                CreateToast(getApplicationContext(),"未找到存储卡，无法存储照片！！");
	            }
	        } else if(requestCode==3 && data != null){

				// A cancelled crop leaves data null and is skipped; a failed save is caught below,
				// which skips the upload.
				try {
					FinalHttp http = new FinalHttp();
					AjaxParams params = new AjaxParams();
					// Because crop() sets return-data, the cropped image arrives as a Bitmap in
					// the "data" extra, requested at 250 by 250 pixels. It is shown, rounded,
					// before the upload has finished.
					bitmap = (Bitmap) data.getParcelableExtra("data");
					menu_touxiang.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
					
					// The bitmap is written to photo.jpg by saveFile, and that file is posted to
					// UPLOAD_PIC under the "file" parameter.
					File f = saveFile(bitmap,"photo.jpg");

					params.put("file", f);
					http.post(Utils.UPLOAD_PIC, params, new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							Log.e("swtload", t);
							try {
								JSONObject object = new JSONObject(t);
								// Code 200 carries the stored filename and path, which upload()
								// then sends in a second request. Any other code shows the
								// server's msg.
								switch (object.getInt("code")) {
								case 200:
									String filename = object.getString("filename");
									String path = object.getString("path");
									upload(filename,path);
									break;
	
								default:
									Utils.CreateToast(toast, context, object.getString("msg"));
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Log.e("swtload",strMsg);
							createToast("上传失败!");
						}
						
					
					});
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("swtload", e.toString());
					createToast("上传失败!");
				}
	           
	        }
	    }
	/**
	 * Second step of a head-image change: posts an editHeadImgForUser JSON body with the session
	 * secret, filename and path to BASE_URL. The reply's result.msg is always toasted, and only
	 * result.code 200 refreshes the screen.
	 */
	protected void upload(String filename, String path) {
		String json =  Utils.getJson("editHeadImgForUser", 
				"secretStrForUser", MyApplication.userSecret,
				"filename", filename,
				"path", path);
		RequestParams params = new RequestParams();
		try {
			// If the UTF-8 entity cannot be built, the exception is caught below and no request is
			// sent.
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Utils.e("upload", arg1);
					createToast("上传失败!");
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					Utils.e("upload", arg0.result);
					try {
						JSONObject object2 = new JSONObject(arg0.result).getJSONObject("result");
						createToast(object2.getString("msg"));
						if(object2.getInt("code") == 200){
							// Calling onResume directly re-runs getPersonCenter, so the new
							// headimgurl is fetched and shown.
							Person_Center.this.onResume();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 创建Toast
	 * 
	 * @param context
	 * @param string
	 */
	private void CreateToast(Context context, String string) {
		// Uses the caller's context and asks for a long toast. Once the shared toast exists, only
		// its text changes, so its duration stays whatever the first helper chose.
		if (toast == null) {
			toast = Toast.makeText(context, string, Toast.LENGTH_LONG);
		} else {
			toast.setText(string);
		}
		toast.show();
	}
	protected void crop(Uri uri) {
					// Asks the system crop screen for a square crop (aspect 2:2, that is 1:1)
					// scaled to 250 by 250 JPEG. With return-data set, the bitmap comes back in
					// the result intent under request code 3.
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(uri, "image/*");
					/**
					 * 设置裁剪
					 */
					intent.putExtra("crop", "true");  
					intent.putExtra("aspectX", 2);
					intent.putExtra("aspectY", 2);
					intent.putExtra("outputX", 250);
					intent.putExtra("outputY", 250);
					intent.putExtra("outputFormat", "JPEG");
					intent.putExtra("noFaceDetection", false);
					intent.putExtra("return-data", true);
					startActivityForResult(intent, 3);
					
		
	}
	
	/**
	 * Writes the bitmap as JPEG at quality 80 to <external storage>/revoeye/<fileName>, replacing
	 * any earlier file of that name. The finally block closes the stream even when compress or
	 * flush throws. The IOException then reaches the catch in onActivityResult, which skips the
	 * upload.
	 */
	public File saveFile(Bitmap bm, String fileName) throws IOException {
		String path = getSDPath() + "/revoeye/";
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			// mkdir makes only the last folder, which is enough here because its parent is the
			// storage root.
			dirFile.mkdir();
		}
		File myCaptureFile = new File(path + fileName);

		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
		} finally {
			bos.close();
		}
		Log.e("swtfile11",path + fileName);
		return myCaptureFile;
	}

	/**
	 * Checks that external storage is MEDIA_MOUNTED before asking for its root directory.
	 */
	public static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState()// 判断sd卡是否存在
				.equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录

		}
		return sdDir.toString();
	}
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so no events are delivered to a destroyed
		// activity.
		super.onDestroy();
		//注销eventbus
		EventBus.getDefault().unregister(this);
	}
	/**
	 * By the EventBus naming convention, posted UserInfo objects reach this method on the UI
	 * thread, so views can be set directly. Ids 1, 2 and 3 choose name, phone or address, getMsg
	 * is the new text, and other ids are ignored.
	 */
	public void onEventMainThread(UserInfo info){
		switch (info.getId()) {
		case 1:
			//修改姓名
			name.setText(info.getMsg());
			break;
		case 2:
			//修改电话号码
			phone.setText(info.getMsg());
			break;
		case 3:
			//修改地址
			adress.setText(info.getMsg());
			break;
		default:
			break;
		}
		
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and each time the user comes back from the edit, login or upload
		// steps, so the profile is reloaded from the server on every return while logged in.
		if(!MyApplication.userSecret.equals("")){
			
			getPersonCenter(MyApplication.userSecret);
			
		}else{
			name.setText("");
			phone.setText("");
			adress.setText("");
			qianbao.setText("钱包");
		}
		
	}
	/**
	 * 个人中心请求
	 * @param userSecret
	 */
	private void getPersonCenter(String userSecret) {
		String json = Utils.getJson("userCenter", "secretStrForUser", userSecret);
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Utils.BASE_URL, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// A network failure is treated as a lost session. Only the static secret is
					// cleared here, not the saved preference, and the login screen opens.
					Utils.e("swts", arg1);
					createToast("获取个人信息失败.请重新登录");
					MyApplication.userSecret = "";
					Intent intent = new Intent(Person_Center.this,LoginActivity.class);
					startActivity(intent);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					Utils.e("swts", arg0.result);
					try {
						JSONObject object2 = new JSONObject(arg0.result).getJSONObject("result");
						// The reply wraps its data in a result object. Code 200 carries the user
						// object; any other code shows msg.
						switch (object2.getInt("code")) {
						case 200:
							JSONObject obj = object2.getJSONObject("user");
							
							name.setText(obj.getString("realName"));
							phone.setText(obj.getString("phone"));
							// Address and head image are set only when their key appears as a
							// substring of the user object's text. Name and phone are read
							// unconditionally, so if either is absent getString throws and the
							// rest of this case is skipped.
							if(obj.toString().contains("address"))
							adress.setText(obj.getString("address"));
							if(obj.toString().contains("headimgurl"))	
							imageLoader.displayImage(obj.getString("headimgurl"), menu_touxiang,
									new DisplayImageOptions.Builder()
									.showStubImage(R.drawable.ic_launcher) //设置图片下载期间显示的图片
									.showImageForEmptyUri(R.drawable.ic_launcher) //设置图片Uri为空或是错误的时候显示的图片
									.cacheInMemory()  //设置下载的图片是否缓存在内存中
									.cacheOnDisc() //设置下载的图片是否缓存在SD卡中
									.build());
							break;
						default:
							createToast(object2.getString("msg"));
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Short toast using the stored context. Reusing the one Toast means only the latest text is
	 * shown.
	 */
	private void createToast(String string) {
		if (toast == null) {
			toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
		} else {
			toast.setText(string);
		}
		toast.show();
	}
	/**
	 * Handles the head-image dialog: which 0 opens the gallery picker under request code 2, which
	 * 1 opens the camera under request code 1.
	 */
	class itemListonClick implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 2);
				break;
			case 1:
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		        // 指定调用相机拍照后照片的储存路径
		        if (SdCardUtil.hasSdcard()) {
		            // Without an SD card the camera gets no output path, and onActivityResult then
		            // shows the no-card toast instead of cropping.
		            intent.putExtra(MediaStore.EXTRA_OUTPUT,
		            Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
		                            PHOTO_FILE_NAME)));
		        }
		        startActivityForResult(intent, 1);
				break;
			default:
				break;
			}
		}
		
	}
}
