/*
 * Shows one product's detail screen: it requests the detail for the "id" intent extra, parses the
 * reply into a ProductInfo, and fills the views from it. Only after that binding does it request
 * two reviews and the same seller's other goods. The goodsType string from the detail reply ("0",
 * "1" or "2") decides the layout, the countdown, the favorite call and the share text. It must
 * therefore be set by parseDetail before bindDetail, onClick or loadGoodsList read it. A
 * server-time offset from the same reply is shared by the main countdown and by the other-goods
 * rows. Buy, cart and favorite actions need a login; when logged out, a login screen is started
 * with a request code that onActivityResult maps back to the pending action.
 */
package com.zy.zy6618.local;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.image.ImageLoader;
import com.zy.ui.GlobalConfig;
import com.zy.ui.MyApplication;
import com.zy.ui.PostionActivity;
import com.zy.ui.R;
import com.zy.ui.ReviewListActivity;
import com.zy.zy6618.person.MyShopCartOrderActivity;
import com.zy.zy6618.person.WebActivity;
import com.zy.zy6618.seller.SellerDetailActivity;
import com.zy.zy6618.widget.BaseListAdapter;
import com.zy.zy6618.widget.FragmentShareDialog;
import com.zy.zy6618.widget.SelectableItem;
import com.zy.zy6618.widget.ViewHolder;
import com.zy.utils.ApiRequest;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 零元购商品详情
 * 
 */
public class ZeroProductDetailActivity extends FragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, FragmentShareDialog.ShareCallback {

    /**
     * Its selected state stands for "already a favorite": bindDetail sets it from the detail
     * reply, the favorite results flip it, and onClick reads it to choose between removing and
     * adding.
     */
    private ImageButton collectButton;
    /**
     * Two buy buttons that every method here updates in step (text, background, clickability), so
     * a change to one should be mirrored on the other.
     */
    private Button buyNowButton, buyNowButton1;
    /**
     * One full-size ImageView per entry of the image list, built in bindDetail and handed to
     * ViewPagerAdapter; its indices match pageIndicators.
     */
    private List pageViews;
    /**
     * Created on the first share tap and reused after that, so the title, image and text it was
     * built with stay fixed for the life of this screen.
     */
    private FragmentShareDialog shareDialog;
    /**
     * One dot view per image, index-aligned with pageViews; it stays null when the product has no
     * images, and in that case no page listener is registered to read it.
     */
    private ImageView[] pageIndicators;
    int[] tempPosition = new int[2];
    /**
     * Receives the on-screen position of staticLayout in bindDetail, only for goods types other
     * than "2".
     */
    int[] staticLayoutPosition = new int[2];
    ScrollView scrollView;
    LinearLayout dynamicLayout, staticLayout;
    /**
     * Holds the first image address of the detail reply once bindDetail has seen one; it stays
     * empty for products without images and is passed to the share dialog.
     */
    private String firstImageUrl = "";
    /**
     * Overlay inflated in initViews and stacked on top of the content frame; loadDetail switches
     * between its loading and error children.
     */
    View loadingView = null;
    LinearLayout loadingLayout = null;
    LinearLayout errorLayout = null;
    private LinearLayout reviewLayout = null;
    private LinearLayout reviewListLayout = null;
    ProgressBar reviewProgress = null;
    /**
     * Review summary strings keyed "score" and "numsAll" through "numsFive", filled by
     * parseReviews; "score" stays absent until a successful review reply arrives.
     */
    private HashMap reviewSummary = new HashMap();
    /**
     * Review row maps that parseReviews appends to and then hands to a fresh ReviewAdapter.
     */
    private List reviewList = new ArrayList();
    /**
     * The seller's other goods as string maps; parseGoodsList clears it only when pageIndex is 1
     * and leaves out the product shown here.
     */
    List otherGoods = new ArrayList();
    /**
     * Total review count taken from the reply's dataCount; it gates whether the comment rows open
     * the review list.
     */
    private int reviewCount;
    private LinearLayout otherBuyLayout = null;
    ProgressBar otherBuyProgress = null;
    /**
     * The default pageSize of 3 asks for one more than the two rows shown, so that one can be
     * dropped if the current product is not in the reply. parseGoodsList treats a pageSize of
     * 10000 as a full load and resets it to 3.
     */
    int pageSize = 3, pageIndex = 1;
    private ListView goodsListView;
    private GoodsAdapter goodsAdapter;
    boolean isFirstLoad = true;
    /** 商品详情 */
    private ProductInfo productInfo;
    /** 商品类型，0-零元购，1-限时抢购, 2-商家商品 */
    String goodsType;
    /**
     * Quantity passed to the order screen as numsBuy; onActivityResult sets it to "1" after a
     * login started from a buy button.
     */
    String buyNum = "0";

    /**
     * Last saved location read from preferences by loadDetail, with 0 when nothing was saved.
     */
    private Float longitude, latitude;
    String goodsId;

    /**
     * Countdown views bound in bindDetail only for goods types "0" and "1"; showCountdown writes
     * hours over up to four views and minutes and seconds over two each.
     */
    private TextView limitText, hourDigit1, hourDigit2, hourDigit3, hourDigit4,
            minuteDigit1, minuteDigit2, secondDigit1, secondDigit2;
    /**
     * SelectableItem entries for the visible other-goods rows that show a countdown. Each item
     * holds the row index, its TextView, and timeBegin and timeEnd as id and value. The list is
     * recreated whenever the other-goods adapter is rebuilt.
     */
    List limitTimeItems;
    /**
     * Computed in parseDetail as server time minus device time, so adding it to the device clock
     * gives server-aligned time. It stays 0 when the reply has no timeServer.
     */
    long serverTimeOffset;// 服务器和系统时间差
    /**
     * countdownValid is set to false when startCountdown cannot parse the product times.
     */
    boolean countdownValid = true, paused = false;

    /**
     * Each of these handlers is passed to a new ApiRequest for exactly one kind of call; this one
     * is used by loadDetail for the detail request.
     */
    @SuppressLint("HandlerLeak")
    Handler detailHandler = new ProductDetailLoadHandler(this);

    /**
     * Given to ApiRequest by toggleFavorite for the add-favorite calls.
     */
    @SuppressLint("HandlerLeak")
    Handler favoriteHandler = new ProductDetailHandler(this);

    /**
     * Given to ApiRequest by removeFavorite for the delete-favorite call.
     */
    @SuppressLint("HandlerLeak")
    Handler unfavoriteHandler = new ProductDetailReloadHandler(this);

    /**
     * Given to ApiRequest by loadReviews.
     */
    @SuppressLint("HandlerLeak")
    Handler reviewHandler = new ProductDetailLoadingHandler(this);

    /**
     * Given to ApiRequest by loadGoodsList.
     */
    @SuppressLint("HandlerLeak")
    Handler goodsListHandler = new ProductMoreGoodsHandler(this);

    /**
     * Given to ApiRequest by addToCart.
     */
    @SuppressLint("HandlerLeak")
    Handler addCartHandler = new ProductDetailErrorHandler(this);

    /**
     * Receives timed messages instead of network replies. bindDetail posts what=1 after 100 ms,
     * and GoodsAdapter posts what=2 one second after each construction. pauseCountdown removes
     * pending what=2 messages and resumeCountdown sends one again.
     */
    @SuppressLint("HandlerLeak")
    Handler countdownHandler = new ProductAutoScrollHandler(this);
    /**
     * Quantity dialog; showBuyDialog replaces it on every call, and onAddCartResult dismisses it
     * when it is still showing.
     */
    AlertDialog buyDialog;
    /**
     * Set by showBuyDialog from numsLeave: "-1" gives a range of 1 to 99, and a positive n gives 1
     * to n; for example numsLeave "5" gives startBuyNum 1 and maxBuyNum 5.
     */
    private int startBuyNum;
    int maxBuyNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zero_product_detail);
        // Registers this screen with the application singleton before any view work.
        MyApplication.getInstance().addActivity(this);
        // Product key for every request on this screen; it is also compared against ids in the
        // other-goods list to leave out this product.
        goodsId = getIntent().getStringExtra("id");
        // initViews ends by starting the first detail request, so all later binding waits for that
        // reply.
        initViews();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // goodsAdapter is null until the other-goods list has been bound once; resumeCountdown
        // restarts ticking only when at least one countdown row is being tracked.
        if (goodsAdapter != null) {
            goodsAdapter.resumeCountdown();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dropping the pending what=2 messages stops the list countdown from refreshing while the
        // screen is not visible; onRestart restarts it.
        if (goodsAdapter != null) {
            goodsAdapter.pauseCountdown();
        }
    }

    private void initViews() {
        ((TextView) findViewById(R.id.txtTitle)).setText(getResources()
                .getString(R.string.Title_ZeroProcuctDetail));
        findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
        findViewById(R.id.btnTitleBack).setOnClickListener(this);
        collectButton = (ImageButton) findViewById(R.id.btnTitleCollect);
        dynamicLayout = (LinearLayout) findViewById(R.id.layoutDynamic);
        staticLayout = (LinearLayout) findViewById(R.id.layoutStatic);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // The overlay is added as the last child of layAll, so it draws over the content that
        // loadDetail hides while loading.
        loadingView = LayoutInflater.from(this).inflate(
                R.layout.layout_loading_error, null);
        ((FrameLayout) findViewById(R.id.layAll)).addView(loadingView);

        loadingLayout = (LinearLayout) loadingView
                .findViewById(R.id.layNetLoading);
        errorLayout = (LinearLayout) loadingView
                .findViewById(R.id.layNetError);
        ((Button) loadingView.findViewById(R.id.btnNetRetry))
                .setOnClickListener(new ProductDetailToggleListener(this));

        reviewProgress = (ProgressBar) findViewById(R.id.pbLoadReview);
        reviewListLayout = (LinearLayout) findViewById(R.id.layReviewList);

        // The review list and both progress bars start hidden; bindDetail shows the progress bars
        // when it fires the follow-up requests, and parseReviews reveals the review list.
        reviewListLayout.setVisibility(View.GONE);
        reviewProgress.setVisibility(View.GONE);
        reviewLayout = (LinearLayout) findViewById(R.id.layReview);
        otherBuyProgress = (ProgressBar) findViewById(R.id.pbLoadOtherBuy);
        otherBuyLayout = (LinearLayout) findViewById(R.id.layDisOtherBuy);
        otherBuyProgress.setVisibility(View.GONE);
        // Passing true shows the loading state and hides the content until parseDetail reveals it.
        loadDetail(true);
    }

    /**
     * 绑定商品详情
     * 
     * @throws JSONException
     */
    @SuppressLint("SimpleDateFormat")
    private void bindDetail() throws JSONException {
        // Requires productInfo and goodsType already set by parseDetail; a JSONException or parse
        // error here propagates to parseDetail's catch, which skips startCountdown and leaves the
        // content hidden. Seller goods ("2") hide the static and dynamic layouts, so only types
        // "0" and "1" record the layout position and get the scroll touch listener.
        if (!goodsType.equals("2")) {
            staticLayout.getLocationOnScreen(staticLayoutPosition);
            scrollView.setOnTouchListener(new ProductScrollTouchListener(this));
        }

        // The share button stays hidden until a detail has been bound, because sharing reads
        // productInfo and goodsType.
        findViewById(R.id.btnTitleShare).setVisibility(View.VISIBLE);
        findViewById(R.id.btnTitleShare).setOnClickListener(this);

        collectButton.setVisibility(View.VISIBLE);
        // Only the exact value "0" means not a favorite; any other value shows the button
        // selected.
        if (productInfo.getFavorite().equals("0")) {
            collectButton.setSelected(false);
        } else {
            collectButton.setSelected(true);
        }

        findViewById(R.id.btnTitleCollect).setOnClickListener(this);
        buyNowButton = (Button) findViewById(R.id.btnBuyNow);
        buyNowButton1 = (Button) findViewById(R.id.btnBuyNow1);
        // Seller goods swap the two buy layouts for the seller-goods buy and price rows; the other
        // types keep their layouts and get the buy-now label.
        if (goodsType.equals("2")) {
            findViewById(R.id.layoutStatic).setVisibility(View.GONE);
            findViewById(R.id.layoutDynamic).setVisibility(View.GONE);
            findViewById(R.id.layoutSellerGoodBuy).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutSellerGoodPrice).setVisibility(View.VISIBLE);
        } else {
            buyNowButton.setText(getString(R.string.zero_product_buy_now));
            buyNowButton1.setText(getString(R.string.zero_product_buy_now));
        }

        // Both buttons are made visible and clickable for every type here; for types "0" and "1",
        // startCountdown then changes their label and clickability from the sale window.
        buyNowButton.setOnClickListener(this);
        buyNowButton.setVisibility(View.VISIBLE);
        buyNowButton1.setOnClickListener(this);
        buyNowButton1.setVisibility(View.VISIBLE);
        findViewById(R.id.btnSellerGoodShopCart).setOnClickListener(this);
        findViewById(R.id.btnSellerGoodBuyNow).setOnClickListener(this);
        // The seller-goods cart button gets its listener but is hidden right away.
        findViewById(R.id.btnSellerGoodShopCart).setVisibility(View.GONE);

        ViewPager viewPager;
        LinearLayout circlePoints;
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        circlePoints = (LinearLayout) findViewById(R.id.viewGroup);

        // imgList is a JSON array string whose elements carry an "image" field; a malformed string
        // throws and ends the binding.
        JSONArray imgArray = new JSONArray(productInfo.getImgList());
        if (imgArray.length() > 0) {
            pageViews = new java.util.ArrayList<View>();
            pageIndicators = new ImageView[imgArray.length()];

            // The same list object is passed to every image's click listener while the loop is
            // still adding to it.
            final ArrayList<Map<String, String>> imageList = new ArrayList<Map<String, String>>();
            for (int i = 0; i < imgArray.length(); i++) {
                JSONObject object = imgArray.getJSONObject(i);
                ImageView imageView = new ImageView(this);
                Map<String, String> imageMap = new HashMap<String, String>();
                imageMap.put("image", object.getString("image"));
                imageList.add(imageMap);

                // Only the first non-empty image address is kept, for use in sharing.
                if (firstImageUrl.length() <= 0) {
                    firstImageUrl = object.getString("image");
                }

                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Each image is requested at screen width by the configured picture height, with
                // seller_default as the placeholder, under the given cache folder.
                ImageLoader.loadImage("/mallapp/cache/", imageView, object
                                .getString("image"), getResources()
                                .getDisplayMetrics().widthPixels, (int) getResources()
                                .getDimension(R.dimen.zero_product_detail_pic_height),
                        R.drawable.seller_default, null);

                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The tag records the image's index so a tap can tell which picture was pressed.
                imageView.setTag(R.id.tag_image_pos, i);
                imageView.setOnClickListener(new ProductImageClickListener(this,
                        imageList));
                pageViews.add(imageView);
                ImageView imageViewPoint = new ImageView(this);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                layoutParams.leftMargin = CommonUtils.dipToPx(this, 5.0F);
                layoutParams.rightMargin = CommonUtils.dipToPx(this, 5.0F);

                // The first dot starts highlighted to match setCurrentItem(0) below;
                // onPageSelected moves the highlight afterwards.
                if (i == 0) {
                    imageViewPoint
                            .setBackgroundResource(R.drawable.icon_point_force);
                } else {
                    imageViewPoint
                            .setBackgroundResource(R.drawable.icon_point_unforce);
                }

                imageViewPoint.setLayoutParams(layoutParams);
                circlePoints.addView(imageViewPoint);
                pageIndicators[i] = imageViewPoint;
            }

            // With a single image the dots carry no information, so the row is hidden.
            if (imgArray.length() == 1) {
                circlePoints.setVisibility(View.GONE);
            }
            
            viewPager.setAdapter(new ViewPagerAdapter(pageViews));
            viewPager.setOnPageChangeListener(this);
            viewPager.setCurrentItem(0);
        } else {// 无配图
            // Without images, no pager adapter or page listener is set and the default picture is
            // shown instead.
            findViewById(R.id.ivGoodDetailDefault).setVisibility(View.VISIBLE);
        }

        // For types "0" and "1" the label joins a money part and a score part. For example, money
        // "5" and score "100" give the money2 text with 5, the money3 separator, then the money4
        // text with 100. Money "" or ≤0 drops the first part, a score ≤0 drops the second, and
        // both together leave the label empty.
        if (goodsType.equals("0") || goodsType.equals("1")) {
            TextView scoreText1 = (TextView) findViewById(R.id.tvScore);
            TextView scoreText2 = (TextView) findViewById(R.id.tvScore1);

            StringBuilder builder = new StringBuilder();
            if (!productInfo.getMoney().equals("") && !(AppUtils.toDoubleSafe(productInfo.getMoney()) <= 0)) {
                if (goodsType.equals("0") || goodsType.equals("1")) {
                    builder.append(String.format(getString(R.string.zero_product_buy_money2),
                            productInfo.getMoney()));
                }
            }

            // Float.valueOf is used for the score here, so a non-numeric score throws and ends the
            // binding in parseDetail's catch.
            if (!productInfo.getScore().equals("") && !(Float.valueOf(productInfo.getScore()) <= 0)) {
                if (!builder.toString().equals("")) {
                    builder.append(getString(R.string.zero_product_buy_money3));
                }

                builder.append(String.format(getString(R.string.zero_product_buy_money4),
                        productInfo.getScore()));
            }

            scoreText1.setText(builder.toString());
            scoreText2.setText(builder.toString());

            ImageView imageView = (ImageView) findViewById(R.id.ivZeroIcon);
            ImageView imageView1 = (ImageView) findViewById(R.id.ivZeroIcon1);

            // The zero icon stays visible only when the score is 0 or unparsable; a positive score
            // hides both copies.
            if (AppUtils.toDoubleSafe(productInfo.getScore()) > 0)
            {
                imageView.setVisibility(View.GONE);
                imageView1.setVisibility(View.GONE);
            }

            TextView transitText = (TextView) findViewById(R.id.tvTransit);
            TextView transitText1 = (TextView) findViewById(R.id.tvTransit1);

            String freight = productInfo.getFreight();
            String payType = productInfo.getPayType();

            // Pay type "1" shows the freight fee when it is above 0 and the free-freight text
            // otherwise, "2" shows the pickup text, and any other value clears both labels.
            if (payType.equals("1")) {
                if (AppUtils.toDoubleSafe(freight) > 0) {// 快递
                    transitText.setText(String.format(getString(R.string.Home_hot_buy_transit),
                            freight));
                    transitText1.setText(String.format(getString(R.string.Home_hot_buy_transit),
                            freight));
                } else {
                    transitText.setText(getString(R.string.Home_hot_buy_no_transit));
                    transitText1.setText(getString(R.string.Home_hot_buy_no_transit));
                }
            } else if (payType.equals("2")) {// 自提
                transitText.setText(getString(R.string.Home_hot_buy_transit_receive));
                transitText1.setText(getString(R.string.Home_hot_buy_transit_receive));
            } else {
                transitText.setText("");
                transitText1.setText("");
            }

            TextView priceText = (TextView) findViewById(R.id.tvPrice);
            TextView priceText1 = (TextView) findViewById(R.id.tvPrice1);

            // The original price is struck through; the second setFlags call replaces the first,
            // leaving strike-through plus anti-aliasing.
            priceText.setText(String.format(getResources()
                    .getString(R.string.zero_product_price), productInfo.getPrice()));
            priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            priceText1.setText(String.format(getResources()
                    .getString(R.string.zero_product_price), productInfo.getPrice()));
            priceText1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceText1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else if (goodsType.equals("2")) {
            TextView scoreText = (TextView) findViewById(R.id.tvSellerGoodScore);
            // Seller goods format money and score together through CommonUtils, and, unlike types
            // "0" and "1", show the zero icon when the score is positive.
            scoreText.setText(CommonUtils.formatPrice(this,
                    productInfo.getMoney(), productInfo.getScore()));
            ImageView imageView = (ImageView) findViewById(R.id.ivSellerGoodZeroIcon);

            if (AppUtils.toDoubleSafe(productInfo.getScore()) > 0) {
                imageView.setVisibility(View.VISIBLE);
            }

            TextView transitText = (TextView) findViewById(R.id.tvSellerGoodTransit);
            String freight = productInfo.getFreight();

            // Pay type "0" leaves the seller-goods transit text as the layout defines it.
            if (productInfo.getPayType().equals("0")) {
                // 线下参与

            } else if (productInfo.getPayType().equals("1")) {
                // 快递
                if (AppUtils.toDoubleSafe(freight) > 0) {
                    transitText.setText(String.format(
                            getString(R.string.Home_hot_buy_transit), freight));
                } else {
                    transitText.setText(getString(R.string.Home_hot_buy_no_transit));
                }
            } else if (productInfo.getPayType().equals("2")) {
                // 自提
                transitText.setText(getString(R.string.Home_hot_buy_transit_receive));
            }

            TextView priceText = (TextView) findViewById(R.id.tvSellerGoodPrice);

            priceText.setText(String.format(getResources()
                    .getString(R.string.zero_product_price), productInfo.getPrice()));
            priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        TextView nameText = (TextView) findViewById(R.id.tvGoodTitle);
        nameText.setText(productInfo.getTitle());

        TextView introText = (TextView) findViewById(R.id.tvGoodInfo);
        introText.setText(productInfo.getProfile());

        // Only "0" and "1" change the refund badges; any other value keeps the layout's default
        // visibility.
        if (productInfo.getRefundAnyTime().equals("0")) {
            findViewById(R.id.tvSupport1).setVisibility(View.GONE);
        } else if (productInfo.getRefundAnyTime().equals("1")) {
            findViewById(R.id.tvSupport1).setVisibility(View.VISIBLE);
        }

        if (productInfo.getRefundExpired().equals("0")) {
            findViewById(R.id.tvSupport2).setVisibility(View.GONE);
        } else if (productInfo.getRefundExpired().equals("1")) {
            findViewById(R.id.tvSupport2).setVisibility(View.VISIBLE);
        }

        TextView payTypeText = (TextView) findViewById(R.id.tvTypeConsume);

        // Pay types outside "0" to "2" leave the consume text as the layout defines it.
        if (productInfo.getPayType().equals("0")) {
            payTypeText.setText(getString(R.string.zero_product_consume_offline));
        } else if (productInfo.getPayType().equals("1")) {
            payTypeText.setText(getString(R.string.zero_product_consume_transit));
        } else if (productInfo.getPayType().equals("2")) {
            payTypeText.setText(getString(R.string.zero_product_consume_reciver));
        }

        TextView numText = (TextView) findViewById(R.id.tvNumLimit);

        // numsLeave "-1" shows the unlimited text and "0" the sold-out text; any other value is
        // shown as the remaining count.
        if (productInfo.getNumsLeave().equals("-1")) {
            numText.setText(String.format(getString(R.string.GoodsDetail_NumsNoLimitHint)));
        } else if (productInfo.getNumsLeave().equals("0")) {
            numText.setText(String.format(getString(R.string.GoodsDetail_NumsSellAll)));
        } else {
            numText.setText(String.format(getString(
                    R.string.zero_product_num_limit, productInfo.getNumsLeave())));
        }

        TextView buyNumText = (TextView) findViewById(R.id.tvBuyNum);
        // A join count of "0" hides the row; the text is set in every case.
        if (productInfo.getNumsJoin().equals("0")) {
            buyNumText.setVisibility(View.GONE);
        }

        buyNumText.setText(String.format(getString(
                R.string.zero_product_buy_num, productInfo.getNumsJoin())));

        // The countdown views must be bound here because parseDetail calls startCountdown right
        // after this method and it writes to them. Message what=1 is then posted to the countdown
        // handler after 100 ms. Seller goods hide the countdown row and its divider instead.
        if (goodsType.equals("0") || goodsType.equals("1")) {
            limitText = (TextView) findViewById(R.id.tvLimit);
            hourDigit1 = (TextView) findViewById(R.id.tvHour1);
            hourDigit2 = (TextView) findViewById(R.id.tvHour2);
            hourDigit3 = (TextView) findViewById(R.id.tvHour3);
            hourDigit4 = (TextView) findViewById(R.id.tvHour4);
            minuteDigit1 = (TextView) findViewById(R.id.tvMinute1);
            minuteDigit2 = (TextView) findViewById(R.id.tvMinute2);
            secondDigit1 = (TextView) findViewById(R.id.tvSecond1);
            secondDigit2 = (TextView) findViewById(R.id.tvSecond2);
            countdownHandler.sendEmptyMessageDelayed(1, 100);
        } else if (goodsType.equals("2")) {
            findViewById(R.id.layoutCountDown).setVisibility(View.GONE);
            findViewById(R.id.vDividerCountDown).setVisibility(View.GONE);
        }

        TextView sellerNameText = (TextView) findViewById(R.id.tvShopTitle2);
        sellerNameText.setText(productInfo.getSellerName());

        findViewById(R.id.layoutSellerDetail).setOnClickListener(this);

        TextView addrText = (TextView) findViewById(R.id.tvAddr);
        addrText.setText(productInfo.getSellerAddr());

        findViewById(R.id.layoutShopAddr).setOnClickListener(this);

        TextView rangeText = (TextView) findViewById(R.id.tvRange);
        // The seller range is converted with toIntSafe before being formatted as a distance.
        rangeText.setText(AppUtils.formatDistance(AppUtils.toIntSafe(productInfo.getSellerRange())));

        findViewById(R.id.ivPhone).setOnClickListener(this);

        RelativeLayout buyDetailLayout = (RelativeLayout) findViewById(R.id.layoutBuyDetail);

        // The buy-detail row is shown and clickable only when the HTML content is non-empty;
        // onClick opens it in WebActivity.
        if (productInfo.getContent() != null && !productInfo.getContent().equals("")) {
            buyDetailLayout.setVisibility(View.VISIBLE);
            buyDetailLayout.setOnClickListener(this);
        } else {
            buyDetailLayout.setVisibility(View.GONE);
        }

        // Without a buy hint, the row and its divider are hidden and get no click listener.
        if (productInfo.getBuyHint() == null || productInfo.getBuyHint().equals("")) {
            findViewById(R.id.layoutBuyKnow).setVisibility(View.GONE);
            findViewById(R.id.VDividerBuyKnow).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layoutBuyKnow).setOnClickListener(this);
        }

        // Both follow-up requests are started only here, after binding, because loadGoodsList
        // reads the seller id from productInfo and goodsType.
        reviewProgress.setVisibility(View.VISIBLE);
        loadReviews();
        otherBuyProgress.setVisibility(View.VISIBLE);
        loadGoodsList();
    }

    @SuppressLint("SimpleDateFormat")
    final void startCountdown() {
        // The pattern must match the server's timeBegin and timeEnd strings; a mismatch throws
        // into the catch below.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        long timestamp;

        try {
            // Server-aligned now: device time plus the offset computed in parseDetail.
            timestamp = new Date().getTime() + serverTimeOffset;
            // There are three windows. Before the start it counts down to timeBegin with grey,
            // unclickable "before" buttons. Between start and end it counts down to timeEnd with
            // yellow, clickable buy buttons. After the end it hides the time and shows grey
            // "ended" buttons. after and before are strict, so the exact start instant counts as
            // "before" and the exact end instant counts as ended.
            if(new Date(timestamp).after(formatter.parse(productInfo.getTimeBegin()))){
                if (new Date(timestamp).before(formatter.parse(productInfo.getTimeEnd()))) {
                    limitText.setText(String.format(
                            getString(R.string.zero_product_buy_time_limit), ""));
                    showCountdown(formatter.parse(productInfo.getTimeEnd()).getTime() - timestamp);
                    buyNowButton.setBackgroundResource(R.drawable.shape_yellow_conner);
                    buyNowButton.setClickable(true);
                    buyNowButton.setText(getString(R.string.zero_product_buy_now));
                    buyNowButton1.setBackgroundResource(R.drawable.shape_yellow_conner);
                    buyNowButton1.setClickable(true);
                    buyNowButton1.setText(getString(R.string.zero_product_buy_now));
                } else {
                    findViewById(R.id.layoutCountDownTime).setVisibility(View.GONE);
                    limitText.setText(R.string.zero_product_buy_finish);
                    buyNowButton.setBackgroundResource(R.drawable.shape_gray1_conner);
                    buyNowButton.setClickable(false);
                    buyNowButton.setText(getString(R.string.zero_product_buy_end));
                    buyNowButton1.setBackgroundResource(R.drawable.shape_gray1_conner);
                    buyNowButton1.setClickable(false);
                    buyNowButton1.setText(getString(R.string.zero_product_buy_end));
                }
            }else{
                limitText.setText(String.format(
                        getString(R.string.zero_product_count_down), ""));
                showCountdown(formatter.parse(productInfo.getTimeBegin()).getTime() - timestamp);
                buyNowButton.setBackgroundResource(R.drawable.shape_gray1_conner);
                buyNowButton.setClickable(false);
                buyNowButton.setText(getString(R.string.zero_product_buy_before));
                buyNowButton1.setBackgroundResource(R.drawable.shape_gray1_conner);
                buyNowButton1.setClickable(false);
                buyNowButton1.setText(getString(R.string.zero_product_buy_before));
            }
        } catch (Exception e) {
            // A missing or unparsable time leaves the buttons as bindDetail set them, and only the
            // flag records the failure.
            countdownValid = false;
            e.printStackTrace();
        }
    }

    private void showCountdown(long diff) {

        // The millisecond difference is split into whole hours, minutes and seconds by integer
        // division. For example, 3,723,000 ms gives hour 1, minute 2 and second 3, shown as "0""1"
        // : "0""2" : "0""3".
        long hour = diff / (1000 * 60 * 60);
        long minute = (diff - 1000 * 60 * 60 * hour) / (1000 * 60);
        long second = (diff - 1000 * 60 * 60 * hour - 1000 * 60 * minute) / (1000);

        String hourString = String.valueOf(hour);

        // Hours use up to four views, with the first view taking every digit except the last
        // three. For example, 12345 gives "12","3","4","5", 123 gives "1","2","3" with the first
        // view hidden, and 45 gives "4","5" with the first two hidden.
        if (hour >= 1000) {
            hourDigit1.setVisibility(View.VISIBLE);
            hourDigit2.setVisibility(View.VISIBLE);
            hourDigit1.setText(hourString.subSequence(0, hourString.length() - 3));
            hourDigit2.setText(hourString.subSequence(hourString.length() - 3,
                    hourString.length() - 2));
            hourDigit3.setText(hourString.subSequence(hourString.length() - 2,
                    hourString.length() - 1));
            hourDigit4.setText(hourString.subSequence(hourString.length() - 1,
                    hourString.length()));
        } else if (hour >= 100) {
            hourDigit1.setVisibility(View.GONE);
            hourDigit2.setVisibility(View.VISIBLE);
            hourDigit2.setText(hourString.subSequence(0, hourString.length() - 2));
            hourDigit3.setText(hourString.subSequence(hourString.length() - 2,
                    hourString.length() - 1));
            hourDigit4.setText(hourString.subSequence(hourString.length() - 1,
                    hourString.length()));
        } else if (hour > 9) {
            hourDigit1.setVisibility(View.GONE);
            hourDigit2.setVisibility(View.GONE);
            hourDigit3.setText(hourString.substring(0, hourString.length() - 1));
            hourDigit4.setText(hourString.substring(hourString.length() - 1,
                    hourString.length()));
        } else {
            hourDigit1.setVisibility(View.GONE);
            hourDigit2.setVisibility(View.GONE);
            hourDigit3.setText("0");
            hourDigit4.setText(hourString);
        }

        String minuteString = String.valueOf(minute);
        // Minutes and seconds are always shown as two digits, padding values below 10 with a
        // leading "0".
        if (minute > 9) {
            minuteDigit1.setText(minuteString.substring(0, minuteString.length() - 1));
            minuteDigit2.setText(minuteString.substring(minuteString.length() - 1,
                    minuteString.length()));
        } else {
            minuteDigit1.setText("0");
            minuteDigit2.setText(minuteString);
        }

        String secondString = String.valueOf(second);
        if (second > 9) {
            secondDigit1.setText(secondString.substring(0, secondString.length() - 1));
            secondDigit2.setText(secondString.substring(secondString.length() - 1,
                    secondString.length()));
        } else {
            secondDigit1.setText("0");
            secondDigit2.setText(secondString);
        }
    }

    private void loadReviews() {
        // Asks for the first page of two reviews for this product, with bImage set to "0"; the
        // reply is delivered through reviewHandler.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goodsId", goodsId);
            jsonObject.put("pageIndex", "1");
            jsonObject.put("pageSize", "2");
            jsonObject.put("bImage", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest apiRequest = new ApiRequest(reviewHandler);
        apiRequest.request(this, false,
                "http://app2.mall.example/api.aspx", "getGoodsReviewV2", jsonObject.toString());
    }

    final void loadGoodsList() {
        // City and location come from the saved preferences, with "" and 0 when absent, so the
        // request still goes out before any location has been stored.
        SharedPreferences preferences = this.getSharedPreferences("pref_file_name",
                Context.MODE_PRIVATE);
        String cityId = preferences.getString("select_city_id", "");
        Float longitude = preferences.getFloat("location_longitude", 0);
        Float latitude = preferences.getFloat("location_latitude", 0);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", "" + pageSize);
            jsonObject.put("cityId", cityId);
            jsonObject.put("curLon", String.valueOf(longitude));
            jsonObject.put("curLat", String.valueOf(latitude));
            jsonObject.put("getCategoryRegion", "0");
            // productInfo must already be set, so this runs only after a successful detail parse.
            jsonObject.put("sellerId", productInfo.getSellerId());
            jsonObject.put("categoryId", "");
            jsonObject.put("nearbyRange", "");
            jsonObject.put("regionId", "");
            jsonObject.put("noBook", "0");
            jsonObject.put("keyInput", "");
            jsonObject.put("iSort", "0");
            // The list type is goodsType plus one, so "0" sends "1" and "2" sends "3"; a
            // non-numeric goodsType throws NumberFormatException, which the JSONException catch
            // does not handle.
            jsonObject.put("iType", "" + (Integer.valueOf(goodsType) + 1));
            jsonObject.put("iGrab", "0");
            jsonObject.put("iConsume", "0");
            jsonObject.put("moneyBegin", "0");
            jsonObject.put("moneyEnd", "-1");
            jsonObject.put("scoreBegin", "0");
            jsonObject.put("scoreEnd", "-1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest apiRequest = new ApiRequest(goodsListHandler);
        apiRequest.request(this, false,
                "http://app2.mall.example/api.aspx", "getGoodsListV2", jsonObject.toString());
    }

    void loadDetail(boolean loading) {
        // With loading true the content and error views are hidden and the spinner is shown with
        // its animation posted; with false the request is resent without touching the overlay.
        if (loading) {
            findViewById(R.id.layoutDisplayAll).setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingView.findViewById(R.id.imgLoading).post(new ProductLoadingAnimationRunner(this));
        }

        JSONObject jsonObject = new JSONObject();
        // Both coordinates are reread on every call, so a location saved since the last load is
        // sent.
        longitude = this.getSharedPreferences("pref_file_name",
                Context.MODE_PRIVATE).getFloat("location_longitude", 0);
        latitude = this.getSharedPreferences("pref_file_name",
                Context.MODE_PRIVATE).getFloat("location_latitude", 0);

        try {
            // The detail request carries the stored user credentials, presumably so the reply's
            // favorite flag applies to the current user.
            jsonObject.put("userId", GlobalConfig.userId);
            jsonObject.put("userPwd", GlobalConfig.userPwd);
            jsonObject.put("goodsId", goodsId);
            jsonObject.put("curLon", String.valueOf(longitude));
            jsonObject.put("curLat", String.valueOf(latitude));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest apiRequest = new ApiRequest(detailHandler);
        apiRequest.request(this, false, "https://app2.mall.example/api.aspx", "getGoodsDetailV2",
                jsonObject.toString());
    }

    private void toggleFavorite() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", GlobalConfig.userId);
            jsonObject.put("userPwd", GlobalConfig.userPwd);
            
            // The id key and the API method both depend on goodsType; a type other than "0", "1"
            // or "2" builds the body but sends no request.
            if (goodsType.equals("0")) {
                jsonObject.put("zeroId", goodsId);
            } else if (goodsType.equals("1")) {
                jsonObject.put("limitId", goodsId);
            } else if (goodsType.equals("2")) {
                jsonObject.put("productId", goodsId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiRequest apiRequest = new ApiRequest(favoriteHandler);
        if (goodsType.equals("0")) {
            apiRequest.request(this, true, "https://app2.mall.example/api.aspx",
                    "setZeroProductFavorite", jsonObject.toString());
        } else if (goodsType.equals("1")) {
            apiRequest.request(this, true, "https://app2.mall.example/api.aspx",
                    "setLimitProductFavorite", jsonObject.toString());
        } else if (goodsType.equals("2")) {
            apiRequest.request(this, true, "https://app2.mall.example/api.aspx",
                    "setSellerGoodsFavorite", jsonObject.toString());
        }
    }

    private void removeFavorite() {
        // Unlike adding, removal uses one API for every goods type, keyed by goodsId.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", GlobalConfig.userId);
            jsonObject.put("userPwd", GlobalConfig.userPwd);
            jsonObject.put("goodsId", goodsId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiRequest apiRequest = new ApiRequest(unfavoriteHandler);
        apiRequest.request(this, true, "https://app2.mall.example/api.aspx",
                "delMyGoodsFavorite", jsonObject.toString());
    }

    protected void parseGoodsList(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // status defaults to "0", so a reply without a status is treated as a failure and
            // shown as a toast.
            String status = "0";
            String statusMsg = "";

            if (object.has("status")) {
                status = object.getString("status");
            }

            if (object.has("statusMsg")) {
                statusMsg = object.getString("statusMsg");
            }

            if (status.equals("1")) {
                // An empty returnData string is read as no data, and the method then leaves the
                // views unchanged.
                if (object.getString("returnData").length() > 0) {
                    JSONObject returnObject = object.getJSONObject("returnData");
                    int dataCount = Integer.valueOf(returnObject.getString("dataCount"));

                    if (dataCount > 0) {
                        if (returnObject.getString("goodsList").length() > 0) {
                            JSONArray goodsArray = returnObject.getJSONArray("goodsList");
                            boolean hasOther = false;

                            // Only the first page replaces the list; a later page appends to it.
                            if (otherGoods != null && pageIndex == 1) {
                                otherGoods.clear();
                            }

                            for (int i = 0; i < goodsArray.length(); i++) {
                                JSONObject goodObject = (JSONObject) goodsArray
                                        .opt(i);
                                Map<String, String> good = new HashMap<String, String>();
                                good.put("id", goodObject.getString("id"));
                                good.put("image", goodObject.getString("image"));
                                good.put("title", URLDecoder.decode(goodObject.getString("title"),
                                        "UTF-8"));
                                good.put("price", goodObject.getString("price"));
                                good.put("money", goodObject.getString("money"));
                                good.put("score", goodObject.getString("score"));
                                good.put("freight", goodObject.getString("freight"));
                                good.put("range", goodObject.getString("range"));
                                good.put("typeGoods", goodObject.getString("typeGoods"));
                                good.put("typeGet", goodObject.getString("typeGet"));
                                good.put("book", goodObject.getString("book"));
                                good.put("timeBegin", goodObject.getString("timeBegin"));
                                good.put("timeEnd", goodObject.getString("timeEnd"));
                                good.put("numsLimit", goodObject.getString("numsLimit"));
                                good.put("numsLeave", goodObject.getString("numsLeave"));
                                good.put("numsJoin", goodObject.getString("numsJoin"));

                                // The product shown here is skipped, so otherGoods holds at most
                                // the page size minus any match.
                                if (!good.get("id").equals(goodsId)) {
                                    otherGoods.add(good);
                                    hasOther = true;
                                }
                            }

                            // An empty result hides the progress bar and the divider, and the
                            // section stays hidden.
                            if (otherGoods.size() == 0) {
                                otherBuyProgress.setVisibility(View.GONE);
                                findViewById(R.id.vDividerOtherBuy).setVisibility(View.GONE);
                            } else {
                                // A page of three with no match means one more item was fetched
                                // than is shown; for example, with ids A, B, C while showing D, C
                                // is dropped and A, B remain. A reply of A, D, B already leaves
                                // two.
                                if (otherGoods.size() == 3 && pageSize == 3) {
                                    otherGoods.remove(otherGoods.size() - 1);
                                }

                                TextView sellerOtherGoodTextView = (TextView) findViewById(R.id.tvSellerOtherGood);
                                if (goodsType.equals("0")) {
                                    sellerOtherGoodTextView.setText(getString(R.string.seller_other_zero_products));
                                } else if (goodsType.equals("1")) {
                                    sellerOtherGoodTextView.setText(getString(R.string.seller_other_limit_buy));
                                } else if (goodsType.equals("2")) {
                                    sellerOtherGoodTextView.setText(getString(R.string.seller_other_goods));
                                }

                                goodsListView = (ListView) findViewById(R.id.lvOtherGoods);
                                // A new tracking list and a new adapter are made on every parse;
                                // each adapter construction schedules one more countdown tick.
                                limitTimeItems = new ArrayList();

                                goodsAdapter = new GoodsAdapter(this, otherGoods);
                                goodsListView.setAdapter(goodsAdapter);
                                // Called after the adapter is set so the height helper sees the
                                // new rows.
                                AppUtils.setListViewHeightBasedOnChildren(goodsListView);
                                goodsListView.setOnItemClickListener(new ZeroProductItemClickListener(this));

                                otherBuyLayout.setVisibility(View.VISIBLE);

                                // After a full load, the size is reset and the "more" row is
                                // hidden, since everything is already shown.
                                if (pageSize == 10000) {
                                    pageSize = 3;
                                    findViewById(R.id.layoutMoreGoods).setVisibility(View.GONE);
                                    findViewById(R.id.vDividerMoreGoods).setVisibility(View.GONE);
                                }

                                // The "more" row stays when the server holds more than is shown.
                                // For example, dataCount 5 with a match skipped and 2 shown gives
                                // 5 > 3 and 4 > 2, so it stays. dataCount 3 with 2 shown gives 3 >
                                // 3, which fails, so it is hidden.
                                if (dataCount > (hasOther ? 1 : 0) + 2
                                        && dataCount - 1 > otherGoods.size()) {
                                    findViewById(R.id.layoutMoreGoods).setOnClickListener(
                                            new MoreGoodsClickListener(this));
                                } else {
                                    findViewById(R.id.layoutMoreGoods).setVisibility(View.GONE);
                                    findViewById(R.id.vDividerMoreGoods).setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        otherBuyProgress.setVisibility(View.GONE);
                    }
                }
            } else {
                // The server message is cut to at most 255 characters before being appended to the
                // error text.
                Toast.makeText(
                        this,
                        getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())),
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void parseReviews(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = "0";
            String statusMsg = "";

            if (jsonObject.has("status")) {
                status = jsonObject.getString("status");
            }

            if (jsonObject.has("statusMsg")) {
                statusMsg = jsonObject.getString("statusMsg");
            }

            // Only status "1" fills the review section; any other status shows the server message
            // in a toast.
            if (status.equals("1")) {
                String returnData = jsonObject.getString("returnData");
                if (returnData.length() > 0) {
                    JSONObject returnObject = jsonObject
                            .getJSONObject("returnData");

                    // The summary strings are stored as received; only "score" is read later, to
                    // draw the stars.
                    reviewSummary.put("score",
                            returnObject.getString("score"));
                    reviewSummary.put("numsAll",
                            returnObject.getString("numsAll"));
                    reviewSummary.put("numsOne",
                            returnObject.getString("numsOne"));
                    reviewSummary.put("numsTwo",
                            returnObject.getString("numsTwo"));
                    reviewSummary.put("numsThree",
                            returnObject.getString("numsThree"));
                    reviewSummary.put("numsFour",
                            returnObject.getString("numsFour"));
                    reviewSummary.put("numsFive",
                            returnObject.getString("numsFive"));

                    String dataCount = returnObject.getString("dataCount");
                    // Integer.valueOf throws on a non-numeric dataCount, which lands in the catch
                    // with a generic error toast.
                    reviewCount = Integer.valueOf(dataCount);

                    if (reviewCount > 0) {
                        String reviewListString = returnObject
                                .getString("reviewList");
                        if (reviewListString.length() > 0) {
                            JSONArray reviewArray = returnObject
                                    .getJSONArray("reviewList");

                            if (reviewArray.length() > 0) {
                                for (int i = 0; i < reviewArray.length(); i++) {
                                    HashMap reviewMap = new HashMap();
                                    JSONObject reviewObject = reviewArray
                                            .getJSONObject(i);
                                    reviewMap.put("id",
                                            reviewObject.getString("id"));
                                    reviewMap.put("user",
                                            reviewObject.getString("user"));
                                    reviewMap.put("level",
                                            reviewObject.getString("level"));
                                    reviewMap.put("score",
                                            reviewObject.getString("score"));
                                    reviewMap.put("time",
                                            reviewObject.getString("time"));
                                    // The review content and the seller reply are URL-decoded as
                                    // UTF-8, while the other review fields are kept raw.
                                    reviewMap.put("content", URLDecoder.decode(
                                            reviewObject.getString("content"),
                                            "UTF-8"));
                                    reviewMap.put("imgList",
                                            reviewObject.getString("imgList"));
                                    reviewMap.put("sellerReplay",
                                            URLDecoder.decode(reviewObject.getString("sellerReplay"),
                                                    "UTF-8"));
                                    reviewMap.put("replayTime",
                                            reviewObject.getString("replayTime"));
                                    reviewList.add(reviewMap);
                                }
                            }
                        }

                        // With at least one review the review block and its divider are shown;
                        // with none the block is hidden.
                        reviewLayout.setVisibility(View.VISIBLE);
                        findViewById(R.id.vDividerReview).setVisibility(View.VISIBLE);
                        reviewListLayout.setVisibility(View.VISIBLE);

                    } else {
                        reviewLayout.setVisibility(View.GONE);
                    }
                }

                // The adapter is recreated over the accumulated reviewList on every successful
                // reply.
                ListView listView = (ListView) findViewById(R.id.lvComment);
                ReviewAdapter reviewAdapter = new ReviewAdapter(this, reviewList);
                listView.setAdapter(reviewAdapter);
                listView.setDivider(getResources().getDrawable(R.color.clDetailSubDivider));
                listView.setDividerHeight(1);
                listView.setOnItemClickListener(new EmptyItemClickListener(this));

                ((TextView) findViewById(R.id.tvOtherComment))
                        .setText(String.format(getResources().getString(R.string.zero_product_all_comment),
                                        String.valueOf(reviewCount)));
                findViewById(R.id.layoutAllComment).setOnClickListener(this);

                // Stars, score and count are drawn only when there are reviews and a score string
                // was received.
                if (reviewCount > 0) {
                    findViewById(R.id.vDividerComment).setVisibility(View.VISIBLE);
                    findViewById(R.id.layoutComment).setVisibility(View.VISIBLE);
                    ImageView imageStart1 = (ImageView) findViewById(R.id.imgStart1);
                    ImageView imageStart2 = (ImageView) findViewById(R.id.imgStart2);
                    ImageView imageStart3 = (ImageView) findViewById(R.id.imgStart3);
                    ImageView imageStart4 = (ImageView) findViewById(R.id.imgStart4);
                    ImageView imageStart5 = (ImageView) findViewById(R.id.imgStart5);
                    TextView commentScoreText = (TextView) findViewById(R.id.tvCommentScore);
                    TextView sumCommentText = (TextView) findViewById(R.id.tvSumCommet);

                    String score = (String) reviewSummary.get("score");
                    if (score != null) {
                        AppUtils.setSecondRowStars(imageStart1, imageStart2, imageStart3, imageStart4, imageStart5,
                                AppUtils.toDoubleSafe(score));
                        commentScoreText.setText(score);
                        sumCommentText.setText(String.format(
                                        getResources().getString(R.string.zero_product_comment_num),
                                        String.valueOf(reviewCount)));
                        findViewById(R.id.layoutComment).setOnClickListener(this);
                    }
                }
            } else {
                Toast.makeText(
                        this,
                        getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())),
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any parse or decode failure ends in a generic error toast.
            AppUtils.showErrorToast(this);
            e.printStackTrace();
        }
    }

    final void onAddFavoriteResult(String result) {
        String status = "0";
        String statusMsg = "";

        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("status")) {
                status = jsonObject.getString("status");
            }

            if (jsonObject.has("statusMsg")) {
                statusMsg = jsonObject.getString("statusMsg");
            }

            // On success the button shows as a favorite and the result code RESULT_CANCELED is set
            // for the calling screen.
            if (status.equals("1")) {
                CommonUtils.showToast(this, getResources().getString(R.string.zero_product_add_collect_success));
                collectButton.setSelected(true);
                setResult(RESULT_CANCELED);
            } else {
                CommonUtils.showToast(this,
                        getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())));
            }
        } catch (Exception e) {
            AppUtils.showErrorToast(this);
            e.printStackTrace();
        }
    }

    final void onRemoveFavoriteResult(String result) {
        String status = "0";
        String statusMsg = "";

        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("status")) {
                status = jsonObject.getString("status");
            }

            if (jsonObject.has("statusMsg")) {
                statusMsg = jsonObject.getString("statusMsg");
            }

            // On success the button is cleared and the result code RESULT_OK is set for the
            // calling screen.
            if (status.equals("1")) {
                CommonUtils.showToast(this, getResources().getString(R.string.zero_product_del_collect_success));
                collectButton.setSelected(false);
                setResult(RESULT_OK);
            } else {
                CommonUtils.showToast(this,
                        getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())));
            }
        } catch (Exception e) {
            AppUtils.showErrorToast(this);
            e.printStackTrace();
        }
    }

    @SuppressLint("SimpleDateFormat")
    final void parseDetail(String result) {
        String status = "0";

        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("status")) {
                status = jsonObject.getString("status");
            }

            // The status message is read but not kept; a failed status ends the method without any
            // UI change.
            if (jsonObject.has("statusMsg")) {
                jsonObject.getString("statusMsg");
            }

            if (status.equals("1")) {
                // getString throws for any missing required key, so a reply lacking one ends in
                // the error toast with the content still hidden.
                if (jsonObject.getString("returnData").length() > 0) {
                    JSONObject returnData = jsonObject.getJSONObject("returnData");
                    // A fresh ProductInfo replaces any earlier one, so a reload rebinds from
                    // scratch.
                    productInfo = new ProductInfo();

                    productInfo.setTitle(URLDecoder.decode(returnData.getString("title"), "UTF-8"));
                    productInfo.setImgList(returnData.getString("imgList"));
                    productInfo.setMoney(returnData.getString("money"));
                    productInfo.setScore(returnData.getString("score"));
                    productInfo.setPrice(returnData.getString("price"));
                    productInfo.setFreight(returnData.getString("freight"));
                    productInfo.setAttribList(returnData.getString("attribList"));

                    // profile is optional; when it is absent the profile text is never set on the
                    // new ProductInfo.
                    if (returnData.has("profile")) {
                        productInfo.setProfile(URLDecoder.decode(returnData.getString("profile"), "UTF-8"));
                    }

                    productInfo.setContent(URLDecoder.decode(returnData.getString("content"), "UTF-8"));
                    productInfo.setFavorite(returnData.getString("favorite"));
                    productInfo.setRefundAnyTime(returnData.getString("refundAnyTime"));
                    productInfo.setRefundExpired(returnData.getString("refundExpired"));
                    productInfo.setPayType(returnData.getString("payType"));
                    productInfo.setSellerId(returnData.getString("sellerId"));
                    productInfo.setSellerName(URLDecoder.decode(returnData.getString("sellerName"), "UTF-8"));
                    productInfo.setSellerAddr(URLDecoder.decode(returnData.getString("sellerAddr"), "UTF-8"));
                    productInfo.setSellerLon(URLDecoder.decode(returnData.getString("sellerLon"), "UTF-8"));
                    productInfo.setSellerLat(returnData.getString("sellerLat"));
                    productInfo.setSellerRange(returnData.getString("sellerRange"));
                    productInfo.setSellerTel(returnData.getString("sellerTel"));
                    productInfo.setBuyHint(URLDecoder.decode(returnData.getString("buyHint"), "UTF-8"));
                    // The offset is only recomputed when timeServer is present. For example, a
                    // server clock 10 s ahead of the device gives +10000 ms.
                    if(returnData.has("timeServer")) {
                        productInfo.setTimeServer(returnData.getString("timeServer"));
                        SimpleDateFormat formatter = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        serverTimeOffset = formatter.parse(productInfo.getTimeServer()).getTime()
                                - (new Date()).getTime();
                    }
                    // timeBegin and timeEnd are optional; without them startCountdown fails to
                    // parse and records countdownValid as false.
                    if(returnData.has("timeBegin")) {
                        productInfo.setTimeBegin(returnData.getString("timeBegin"));
                    }
                    if(returnData.has("timeEnd")) {
                        productInfo.setTimeEnd(returnData.getString("timeEnd"));
                    }
                    productInfo.setNumsLeave(URLDecoder.decode(returnData.getString("numsLeave"), "UTF-8"));
                    productInfo.setNumsJoin(URLDecoder.decode(returnData.getString("numsJoine"), "UTF-8"));
                    // goodsType is taken from the reply, not from the intent, and must be set
                    // before bindDetail reads it.
                    goodsType = returnData.getString("goodsType");
                    productInfo.setArrivePay(returnData.getString("arrivePay"));
                    productInfo.setSellerFavour(URLDecoder.decode(returnData.getString("sellerFavour"), "UTF-8"));
                    // bindDetail must come first because startCountdown writes to the views and
                    // buttons bound there; the content is revealed only when both finish without
                    // an exception.
                    bindDetail();
                    startCountdown();

                    findViewById(R.id.layoutDisplayAll).setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            AppUtils.showErrorToast(this);
            e.printStackTrace();
        }
    }

    final void onAddCartResult(String data) {
        String status = "0";
        String statusMsg = "";

        try {
            JSONObject object = new JSONObject(data);
            if (object.has("status")) {
                status = object.getString("status");
            }

            if (object.has("statusMsg")) {
                statusMsg = object.getString("statusMsg");
            }

            if (status.equals("1")) {
                // The quantity dialog may already be gone, so it is dismissed only when it still
                // exists and is showing.
                if (buyDialog != null) {
                    if (buyDialog.isShowing()) {
                        buyDialog.dismiss();
                    }
                }

                // The positive button has no listener and just closes the prompt; the neutral
                // button's listener receives this activity.
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.Alert_Question))
                        .setMessage(getString(R.string.MallDetail_AddOkHint))
                        .setPositiveButton(
                                getString(R.string.MallDetail_ToBuyAgainHint),
                                null)
                        .setNeutralButton(
                                getString(R.string.MallDetail_BtnBalance),
                                new ShopCartDialogListener(this)).show();
                Toast.makeText(this, getString(R.string.MallDetail_AddShopCartOk),
                        Toast.LENGTH_SHORT).show();
            } else {
                CommonUtils.showToast(this,
                        getString(R.string.Error_Plugin_Err) + statusMsg.substring(0, Math.min(255, statusMsg.length())));
            }
        } catch (Exception e) {
            AppUtils.showErrorToast(this);
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            case R.id.layoutComment:
            case R.id.layoutAllComment:
                // Both comment rows open the full review list (type 1) only when at least one
                // review exists.
                if (reviewCount > 0) {
                    Intent intent = new Intent(this, ReviewListActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("id", goodsId);
                    startActivity(intent);
                }
                break;
            case R.id.ivPhone:
                // The call is placed only for a value that passes the phone-number check;
                // otherwise a hint is shown.
                if (CommonUtils.isPhoneNumber(productInfo.getSellerTel())) {
                    CommonUtils.callPhone(this, productInfo.getSellerTel());
                } else {
                    CommonUtils.showToast(this, getResources().getString(R.string.tip_no_phone));
                }
                break;
            case R.id.layoutSellerDetail:
                CommonUtils.openActivity(this, SellerDetailActivity.class,
                        new BasicNameValuePair[]{new BasicNameValuePair("id", productInfo.getSellerId())});
                break;
            case R.id.btnBuyNow:
            case R.id.btnBuyNow1:
                // A logged-out user gets login with code 3; after a successful login
                // onActivityResult goes straight to order confirmation with quantity "1", without
                // the quantity dialog.
                if (GlobalConfig.loggedIn) {
                    // A stock of "0" blocks the dialog here; showBuyDialog repeats the same check.
                    if (productInfo.getNumsLeave().equals("0")) {
                        CommonUtils.showToast(this, getString(R.string.order_confirm_error));
                    } else {
                        showBuyDialog(true);
                    }
                } else {
                    CommonUtils.startLoginForResult(this, 3);
                }
                break;
            case R.id.layoutShopAddr:
                Intent intent = new Intent(this, PostionActivity.class);
                // Double.parseDouble throws on empty or non-numeric seller coordinates, which this
                // click handler does not catch.
                intent.putExtra("DestLon", Double.parseDouble(productInfo.getSellerLon()));
                intent.putExtra("DestLat", Double.parseDouble(productInfo.getSellerLat()));
                intent.putExtra("DestName", productInfo.getSellerName());
                intent.putExtra("DestAddress", productInfo.getSellerAddr());
                intent.putExtra("titleName", "商家地址");
                startActivity(intent);
                break;
            case R.id.layoutBuyDetail:
                Intent intent1 = new Intent(this, WebActivity.class);
                intent1.putExtra("title",
                        getString(R.string.MallDetail_WebDetailTitle));
                intent1.putExtra("content", productInfo.getContent());
                startActivity(intent1);
                break;
            case R.id.layoutBuyKnow:
                Intent intent2 = new Intent(this, WebActivity.class);
                intent2.putExtra("title", getString(R.string.zero_product_buy_know));
                intent2.putExtra("content",productInfo.getBuyHint());
                startActivity(intent2);
                break;
            case R.id.btnSellerGoodShopCart:
                // Adding to the cart opens the dialog with needBuy false; after a login, code 5
                // reopens it.
                if (GlobalConfig.loggedIn) {
                    showBuyDialog(false);
                } else {
                    CommonUtils.startLoginForResult(this, 5);
                }
                break;
            case R.id.btnSellerGoodBuyNow:
                if (GlobalConfig.loggedIn) {
                    if (productInfo.getNumsLeave().equals("0")) {
                        CommonUtils.showToast(this, getString(R.string.order_confirm_error));
                    } else {
                        showBuyDialog(true);
                    }
                } else {
                    CommonUtils.startLoginForResult(this, 3);
                }
                break;
            case R.id.btnTitleCollect:
                 // A selected button means the product is already a favorite, so removal is sent
                 // (login code 2); otherwise adding is sent (login code 1).
                 if(collectButton.isSelected()){
                    if (GlobalConfig.loggedIn) {
                        removeFavorite();
                    } else {
                        CommonUtils.startLoginForResult(this, 2);
                    }
                } else{
                    if (GlobalConfig.loggedIn) {
                        toggleFavorite();
                    } else {
                        CommonUtils.startLoginForResult(this, 1);
                    }
                }
                break;
            case R.id.btnTitleShare:
                String shareTitle, shareContent;
                // Any type other than "0" or "1" uses the seller-goods share texts; goodsId is
                // formatted into the content.
                if (goodsType.equals("0")) {
                    shareTitle = getString(R.string.Share_ZeroProductHint1);
                    shareContent = String.format(getString(R.string.Share_ZeroProductHint2), goodsId);
                } else if (goodsType.equals("1")) {
                    shareTitle = getString(R.string.Share_LimitProductHint1);
                    shareContent = String.format(getString(R.string.Share_LimitProductHint2), goodsId);
                } else {
                    shareTitle = getString(R.string.Share_SellerGoodsHint1);
                    shareContent = String.format(getString(R.string.Share_SellerGoodsHint2), goodsId);
                }

                // The dialog is built once from the first tap's values and shown again on later
                // taps.
                if (shareDialog == null) {
                    shareDialog = FragmentShareDialog.newInstance(productInfo.getTitle(),shareTitle, firstImageUrl, shareContent);
                }
                shareDialog.show(getSupportFragmentManager(), "shareDialog");
                break;
        }
    }

    /**
     * 显示加入购物车对话框
     * 
     * @param needBuy
     *            是否直接购买
     */
    private void showBuyDialog(final boolean needBuy) {
        // Integer.valueOf throws on a non-numeric numsLeave, and nothing here catches it.
        int maxNum = Integer.valueOf(productInfo.getNumsLeave());

        // "-1" means unlimited stock, capped here at 99; "0" shows the sold-out toast and opens no
        // dialog.
        if (maxNum == -1) {
            startBuyNum = 1;
            maxBuyNum = 99;
        } else if (maxNum == 0) {
            CommonUtils.showToast(this, getString(R.string.order_confirm_error));
            return;
        } else {
            startBuyNum = 1;
            maxBuyNum = maxNum;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_edit_product_count, null);
        final EditText numEditText = (EditText) view.findViewById(R.id.edtBuyNums);
        final ImageButton increaseImageButton = (ImageButton) view
                .findViewById(R.id.btnAddNum);
        final ImageButton decreaseImageButton = (ImageButton) view
                .findViewById(R.id.btnDecNum);

        // A new dialog is built on each call and replaces the previous reference.
        buyDialog = new AlertDialog.Builder(this).create();
        buyDialog.setView(view);
        Button okButton = (Button) view.findViewById(R.id.btnOk);
        // The OK listener is told whether this is a direct purchase or a cart addition.
        okButton.setOnClickListener(new QuantityInputListener(this, numEditText, needBuy));

        Button cancelButton = (Button) view.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new DialogCancelListener(this));

        // The plus and minus listeners get the edit field and both buttons, presumably to keep the
        // quantity within startBuyNum and maxBuyNum and to update button states.
        increaseImageButton.setOnClickListener(new QuantityIncreaseListener(this, numEditText,
                increaseImageButton, decreaseImageButton));
        decreaseImageButton.setOnClickListener(new QuantityDecreaseListener(this, numEditText,
                decreaseImageButton, increaseImageButton));
        // The watcher is attached before the initial text is set, so setting "1" below already
        // runs it once.
        numEditText.addTextChangedListener(new QuantityTextWatcher(this, decreaseImageButton,
                increaseImageButton, numEditText));
        numEditText.setText(String.valueOf(startBuyNum));
        // Moves the cursor to the end of the prefilled quantity.
        numEditText.setSelection(numEditText.length());
        // Outside touches are ignored, so the dialog closes only through its buttons or a
        // successful cart reply.
        buyDialog.setCanceledOnTouchOutside(false);
        buyDialog.show();
    }

    final void addToCart(String id, int num) {
        // The cart entry always uses attribute "0" and sends the quantity as a string.
        JSONObject object = new JSONObject();
        try {
            object.put("userId", GlobalConfig.userId);
            object.put("userPwd", GlobalConfig.userPwd);
            object.put("goodsId", id);
            object.put("attribId", "0");
            object.put("numsBuy", String.valueOf(num));
        } catch (Exception e) {

        }

        ApiRequest apiRequest = new ApiRequest(addCartHandler);
        apiRequest.request(this, true, "https://app2.mall.example/api.aspx",
                "setMyShoppingCartAdd", object.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return acts: 1 adds the favorite, 2 removes it, 3 opens order
        // confirmation with quantity "1", 4 reloads the detail with the loading view, and 5
        // reopens the cart dialog.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    toggleFavorite();
                    break;
                case 2:
                    removeFavorite();
                    break;
                case 3:
                    buyNum = "1";
                    openOrderConfirm();
                    break;
                case 4:
                    loadDetail(true);
                    break;
                case 5:
                    showBuyDialog(false);
                    break;
            }
        }
    }

    /**
     * Review rows use list_review_new and are filled by AppUtils.bindReviewItem from one review
     * map each.
     */
    class ReviewAdapter extends BaseListAdapter {
        public ReviewAdapter(Context context, List data) {
            super(context, data);
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.obtain(context, convertView, parent,
                                                  R.layout.list_review_new);
            HashMap record = (HashMap) dataList.get(position);
            AppUtils.bindReviewItem(ZeroProductDetailActivity.this, holder,record);
            return holder.getRootView();
        }
    }

    /**
     * Building this adapter schedules the first list countdown tick (what=2) one second later.
     */
    class GoodsAdapter extends BaseListAdapter {
        public GoodsAdapter(Context context, List data) {
            super(context, data);
            Message message = countdownHandler.obtainMessage(2);
            countdownHandler.sendMessageDelayed(message, 1000);
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.obtain(context, convertView, parent,
                                                  R.layout.list_goods_new);
            // Common fields are bound by AppUtils; only rows with typeGoods "0" or "1" also get a
            // countdown.
            AppUtils.bindGoodsItem(context, holder,(Map<String, String>) dataList.get(position));

            if (((String) ((HashMap) dataList.get(position)).get("typeGoods")).equals("0")
                    || ((String) ((HashMap) dataList.get(position)).get("typeGoods")).equals("1")) {
                // 零元购或限时抢购
                TextView limitTime = (TextView) holder.findView(R.id.tvLimitTime);
                limitTime.setVisibility(View.VISIBLE);

                // Before a row is added, items whose index falls outside the visible range are
                // removed, walking backwards so removal does not shift the indices still to be
                // checked.
                for (int i = limitTimeItems.size() - 1; i >= 0; i--) {
                    if (((SelectableItem) limitTimeItems.get(i)).getIndex() < goodsListView
                            .getFirstVisiblePosition()
                            || ((SelectableItem) limitTimeItems.get(i)).getIndex() > goodsListView
                                    .getLastVisiblePosition()) {
                        limitTimeItems.remove(i);
                    }
                }

                // The tracked item keeps the row index, its TextView, and timeBegin and timeEnd as
                // id and value.
                SelectableItem item = new SelectableItem();
                item.setIndex(position);
                item.setTextView(limitTime);
                item.setId((String) ((HashMap) dataList.get(position)).get("timeBegin"));
                item.setValue((String) ((HashMap) dataList.get(position)).get("timeEnd"));
                limitTimeItems.add(item);

                // The first countdown text is drawn at once using the server offset instead of
                // waiting for the next tick.
                AppUtils.showCountDown(
                        ZeroProductDetailActivity.this,
                        serverTimeOffset,
                        limitTime,
                        (String) ((HashMap) dataList.get(position))
                                .get("timeBegin"),
                        (String) ((HashMap) dataList.get(position))
                                .get("timeEnd"));
            }

            return holder.getRootView();
        }

        public void pauseCountdown() {
            // Removes pending what=2 ticks so the list countdown stops.
            countdownHandler.removeMessages(2);
        }

        public void resumeCountdown() {
            // A single tick is sent only when some row is being tracked.
            if (limitTimeItems != null && limitTimeItems.size() > 0) {
                countdownHandler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Pages are the prepared image views themselves, so isViewFromObject compares identities and
     * the page object returned is the view.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private List views;

        ViewPagerAdapter(List views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container)
                    .removeView((View) views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) 
        {
            ((ViewPager) container).addView(((View) views.get(position)),	0);
            return views.get(position);
        }

    }

    /**
     * Highlights the dot at selectedPos and resets all others; pageIndicators must be non-null,
     * which holds because the page listener is only set when there are images.
     */
    private void updatePageIndicator(int selectedPos) {
        for (int i = 0; i < pageIndicators.length; i++) {
            if (i == selectedPos) {
                pageIndicators[i].setBackgroundResource(R.drawable.icon_point_force);
            } else {
                pageIndicators[i].setBackgroundResource(R.drawable.icon_point_unforce);
            }
        }
    }

    /**
     * Reparses the image list instead of reading firstImageUrl; returns "" when the list is empty
     * or malformed.
     */
    private String getFirstImageUrl() {
        String url = "";
        try {
            JSONArray array = new JSONArray(productInfo.getImgList());
            if (array.length() > 0) {
                JSONObject object = array.getJSONObject(0);
                url = object.getString("image");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return url;
    }

    final void openOrderConfirm() {
        // Builds the order payload for a single seller holding this one product, in the map shape
        // the order screen reads.
        List orderList = new ArrayList();
        Map orderMaps = new HashMap();
        orderMaps.put("index", 0);
        orderMaps.put("sellerId", productInfo.getSellerId());
        orderMaps.put("sellerName", productInfo.getSellerName());

        // A blank seller offer is replaced by the no-offer text.
        if (productInfo.getSellerFavour().trim().length() > 0) {
            orderMaps.put("sellerFavour", productInfo.getSellerFavour().trim());
        } else {
            orderMaps.put("sellerFavour", getString(R.string.SellerDetail_NoFavour));
        }

        orderMaps.put("supportArrivePay", productInfo.getArrivePay());
        orderMaps.put("orderType", productInfo.getPayType());

        List listGoods = new ArrayList();
        Map mapGoods = new HashMap();
        mapGoods.put("goodsId", goodsId);
        mapGoods.put("goodsName", productInfo.getTitle());
        // Attribute "0" and the current buyNum are sent with the goods; money and score come
        // straight from the detail.
        mapGoods.put("goodsImage", getFirstImageUrl());
        mapGoods.put("goodsType", goodsType);
        mapGoods.put("goodsAttrib", "0");
        mapGoods.put("goodsMoney", productInfo.getMoney());
        mapGoods.put("goodsScore", productInfo.getScore());
        mapGoods.put("numsBuy", buyNum);
        listGoods.add(mapGoods);

        orderMaps.put("goodsList", listGoods);
        // Transit, memo and pay-on-arrival start at "0" or empty, and the obj* keys are present
        // but null.
        orderMaps.put("transitId", "0");
        orderMaps.put("transitMoney", "0");
        orderMaps.put("buyMemo", "");

        orderMaps.put("arrivePay", "0");
        orderMaps.put("receiveTel", "");
        orderMaps.put("objArrivePay", null);
        orderMaps.put("objReceiveTel", null);
        orderMaps.put("objTransitName", null);
        orderMaps.put("objTransitMoney", null);
        orderMaps.put("objBuyerMemo", null);
        orderList.add(orderMaps);

        Intent intent = new Intent(this, MyShopCartOrderActivity.class);
        intent.putExtra("type", 0);
        // The list and its maps are standard collections holding strings, integers and nulls, so
        // they pass as one Serializable extra.
        intent.putExtra("orderList", (java.io.Serializable) orderList);
        startActivity(intent);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int pos, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pos) {
        // Keeps the dot highlight in step with the page the user swiped to.
        updatePageIndicator(pos);
    }

    @Override
    public void onShareMessage(String msg) {
        // Shows the message reported back by the share dialog.
        CommonUtils.showToast(ZeroProductDetailActivity.this, msg);
    }
}
