package com.zenbetec.express.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.zenbetec.express.R;
import com.zenbetec.express.Screens;
import com.zenbetec.express.TestServer;
import com.zenbetec.express.activity.common.LogoActivity;
import com.zenbetec.express.activity.common.MainActivity;
import com.zenbetec.express.bean.Sku;
import com.zenbetec.express.db.LocalGoods;
import com.zenbetec.express.db.helper.LocalGoodsDaoHelper;
import com.zenbetec.express.db.helper.ZenbetecDbHelper;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.CommonInputView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The cart, checkout, payment, orders, coupons and receivers, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void collegeChosenAndCartOpen() throws Exception {
		Screens.forgetEarlierApplications();
		SharedPrefHelper.setFirstIn(false);
		SharedPrefHelper.setCollegeId(1);
		SharedPrefHelper.setCollegeName("京华大学");
		// The application opens its cart in a thread of its own: a second opening of the same new
		// database at once would find its table made by the first.
		TestServer.awaitReplies(() -> ZenbetecDbHelper.getInstance(RuntimeEnvironment.getApplication()).getLocalGoodsDao() != null);
		for (Class<?> cls : new Class<?>[] {ZenbetecDbHelper.class, LocalGoodsDaoHelper.class}) {
			Field field = cls.getDeclaredField(cls == ZenbetecDbHelper.class ? "instance" : "mInstance");
			field.setAccessible(true);
			field.set(null, null);
		}
		ZenbetecDbHelper.getInstance(RuntimeEnvironment.getApplication()).init();
		TestServer.awaitReplies(() -> ZenbetecDbHelper.getInstance(RuntimeEnvironment.getApplication()).getLocalGoodsDao() != null);
	}

	private static MainActivity main() {
		Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return (MainActivity) Screens.next(logo);
	}

	/** Goods put into the cart earlier, at the price it had then. */
	private static void inCart(long goodsId, long skuId, String name, long price, int count, int distributeType) {
		Sku sku = new Sku();
		sku.setSkuId(skuId);
		sku.setAppPrice(price);
		sku.setDistributeType(distributeType);
		sku.setDistributeTypeDesc(distributeType == 1 ? "当日达" : "次日达");
		LocalGoodsDaoHelper.getInstance(RuntimeEnvironment.getApplication()).insert(
				new LocalGoods(null, goodsId, 1, "", "", count, 5, name, "", distributeType == 1 ? "当日达--" : "-次日达-", sku));
	}

	private static void logIn(Activity login, String phone) {
		((CommonInputView) login.findViewById(R.id.commoninput_phone)).getmInputEditText().setText(phone);
		((CommonInputView) login.findViewById(R.id.commoninput_password)).getmInputEditText().setText("abc123");
		login.findViewById(R.id.textview_login).performClick();
		TestServer.awaitReplies(login::isFinishing);
	}

	@Test
	public void probe() {
		inCart(101, 1011, "原味薯片", 590, 2, 1);
		inCart(201, 2011, "矿泉水", 200, 3, 1);
		MainActivity main = main();
		Activity cart = Screens.tab(main, String.valueOf(MainActivity.CART_ACTIVITY));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("CART: " + Screens.text(cart));
		cart.findViewById(R.id.textview_to_pay).performClick();
		Activity login = Screens.next(main);
		System.out.println("LOGIN: " + login.getClass());
		logIn(login, "13877770001");
		TestServer.awaitReplies(() -> shadowOf(main).peekNextStartedActivity() != null || shadowOf(cart).peekNextStartedActivity() != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Activity commit = Screens.next(cart);
		System.out.println("COMMIT: " + commit.getClass() + "\n" + Screens.text(commit));
	}
}
