/*
 * Home screen with a banner pager, dot indicators and four entry buttons. Each time the screen is
 * created it writes "isfrist" false into the "mss" preferences. The person center, send, buy and
 * dosth buttons open their screens only when MyApplication.userSecret is non-empty; otherwise they
 * show a toast and open LoginActivity. Back is intercepted to show an exit dialog, created once,
 * whose two buttons are handled by the same onClick as the home buttons.
 */
package com.aldatro.mss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aldatro.mss.Application.MyApplication;
import com.aldatro.mss.adapter.MyViewPagerAdapter;
import com.aldatro.mss.util.Utils;

import java.util.ArrayList;

public class MainActivity extends Activity implements View.OnClickListener
{

	/**
	 * Set only when the first Back press builds the exit dialog.
	 */
	private Button cancel, exit;
	private AlertDialog dialog;
	private ViewPager pager;
	/**
	 * Number of banner images, used for the first indicator drawing.
	 */
	private int pictureCounts;
	private ArrayList<ImageView> list_img;
	private LinearLayout layout;
	private Context context;
	private Toast toast;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		layout = (LinearLayout) findViewById(R.id.index_layout);
		list_img = new ArrayList<ImageView>();
		// With a bound of 1, only i = 0 runs and adds the guanggao image; a larger bound would
		// give the later pages img2.
		for (int i = 0; i < 1; i++)
		{
			ImageView imgview = new ImageView(this);
			ViewPager.LayoutParams param = new ViewPager.LayoutParams();
			param.width = ViewPager.LayoutParams.MATCH_PARENT;
			param.height = ViewPager.LayoutParams.WRAP_CONTENT;
			imgview.setScaleType(ImageView.ScaleType.FIT_XY);
			if (i == 0)
			{
				imgview.setBackgroundDrawable(getResources().getDrawable(R.drawable.guanggao));
			} else
			{
				imgview.setBackgroundDrawable(getResources().getDrawable(R.drawable.img2));
			}
			list_img.add(imgview);
		}
		pictureCounts = list_img.size();
		init();
	}

	private void init()
	{
		SharedPreferences sp = getSharedPreferences("mss", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Written on every creation of this screen, not only the first; the key is spelled as
		// stored.
		editor.putBoolean("isfrist", false);
		editor.commit();
		findViewById(R.id.person_center).setOnClickListener(this);
		findViewById(R.id.send).setOnClickListener(this);
		findViewById(R.id.buy).setOnClickListener(this);
		findViewById(R.id.dosth).setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int arg0)
			{
				// Indicator count is fixed at 2 here, while the initial call uses pictureCounts,
				// the number of banner images.
				generatePageControl(2, arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}

		});
		pager.setAdapter(new MyViewPagerAdapter(this, list_img));
		// The first indicator row has pictureCounts dots with page 0 selected; later page changes
		// redraw it through the listener.
		generatePageControl(pictureCounts, 0);
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if (id == R.id.action_settings)
		{
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.person_center:
			// An empty secret means no login has stored one. This branch and the buy and dosth
			// branches return after opening LoginActivity, while send uses if/else to the same
			// effect.
			if(MyApplication.userSecret.equals(""))
			{
				Utils.CreateToast(toast, this, "您还未登录,请先登录");
				Intent in = new Intent(this, LoginActivity.class);
				startActivity(in);
				return;
			}
			Intent intent = new Intent(this, Person_Center.class);
			startActivity(intent);
			break;
		case R.id.send:
			if(MyApplication.userSecret.equals(""))
			{
				Utils.CreateToast(toast, context, "你还未登录,请登录后才能进行发单");
				Intent intent1 = new Intent(this,LoginActivity.class);
				startActivity(intent1);
			}else
			{
				Intent send = new Intent(this, SendActivity.class);
				startActivity(send);
			}
			
			break;
		case R.id.buy:
			if(MyApplication.userSecret.equals(""))
			{
				Utils.CreateToast(toast, this, "您还未登录,请先登录");
				Intent in = new Intent(this, LoginActivity.class);
				startActivity(in);
				return;
			}
			Intent buy = new Intent(this, BuyActivity.class);
			startActivity(buy);
			break;
		// These ids belong to the exit dialog's buttons, which reach this method because onKeyDown
		// makes the activity their listener.
		case R.id.cancel:
			// Only hides the dialog; the instance is kept and shown again on the next Back press.
			dialog.cancel();
			break;
		case R.id.exit:
			// The dialog is dismissed before finish so that its window is not left attached to a
			// closing activity.
			dialog.dismiss();
			finish();
			break;
		case R.id.dosth:
			if(MyApplication.userSecret.equals(""))
			{
				Utils.CreateToast(toast, this, "您还未登录,请先登录");
				Intent in = new Intent(this, LoginActivity.class);
				startActivity(in);
				return;
			}
			Intent dosth = new Intent(this,DoSomethingActivity.class);
			startActivity(dosth);
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back shows the exit dialog, created once and reused, and is consumed so that only the
		// dialog's 退出 closes the screen; other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (dialog != null)
			{
				dialog.show();
			} else
			{
				dialog = new AlertDialog.Builder(this).create();
				View view = LayoutInflater.from(this).inflate(R.layout.exit_dialog_layout, null);
				dialog.setView(view);
				cancel = (Button) view.findViewById(R.id.cancel);
				exit = (Button) view.findViewById(R.id.exit);
				cancel.setOnClickListener(this);
				exit.setOnClickListener(this);
				dialog.show();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears the indicator layout and adds imgcount dots, with the one at currentItem drawn as
	 * page_now. For example, imgcount 2 and currentItem 1 give page then page_now; a currentItem
	 * outside 0..imgcount-1 highlights no dot.
	 */
	private void generatePageControl(int imgcount, int currentItem)
	{
		layout.removeAllViews();// 删除所有的图片
		for (int i = 0; i < imgcount; i++)
		{
			ImageView imageView = new ImageView(this);
			imageView.setPadding(0, 0, 6, 0);// 间距6个像素
			if (i == currentItem)
			{
				imageView.setImageResource(R.drawable.page_now);
			} else
			{
				imageView.setImageResource(R.drawable.page);
			}
			layout.addView(imageView);

		}
	}
}
