/*
 * The constructor creates the click listener and the balance handler first. buildLayout then makes
 * the header, the method column and the content panel, joins them under rootView, and picks the
 * default method. Showing a method goes through showPayType, which refills optionsLayout through
 * showProducts and replaces channelRows. For code 12 it instead adds a newly built coin panel,
 * which reassigns the coin views and asks PayHelper for a gold preview through resultHandler.
 * DensityUtil.init and the PayConfigLoader values must be ready before construction, because both
 * are read while the views are built.
 */
package com.welvaren.sdk.pay.checkout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.ui.DensityUtil;
import com.welvaren.sdk.pay.checkout2.PayProduct;
import com.welvaren.sdk.pay.googlewallet.PayHelper;

/**
 * Builds the Thai top-up screen in code and exposes it through rootView: a header with the
 * announcement and the cancel button, the column of pay method buttons on the left and, on the
 * right, the chosen method's logo, text and product rows (or the platform-coin panel). Every
 * button starts hidden; PayDialog sets their visibility from PayConfigLoader.
 */
public class PayDialogLayout
{
	/**
	 * Assigned at the end of buildLayout, so it is set once the constructor returns.
	 */
	public View rootView;
	Context context;
	/** The chosen method, given with every click to payListener (codes as in ChannelClickHandler). */
	int payType = PayProductHolder.defaultPayType;
	/**
	 * Null until setChannelListener is called.
	 */
	ChannelClickListener payListener;
	View.OnClickListener payClickListener;
	/** Takes the gold preview (what 0) and the platform-coin balance (what 1). */
	Handler resultHandler;

	public Button cancelButton;
	/** Opens the page that buys platform coins (code 11). */
	public Button coinButton;
	public Button googleButton;
	public Button call12Button;
	public Button trueMoneyButton;
	public Button molPointsButton;
	public Button dtacButton;
	public Button linePayButton;
	public Button mPayButton;
	public Button trueWalletButton;
	public Button easy2payButton;
	public Button newEasy2payButton;
	public Button platformCoinButton;
	/** Pays the game with platform coins (code 12). */
	public Button coinPayButton;
	/** Top-up buttons of the content panel; no Thai method shows them. */
	public Button payButton;
	public Button bottomPayButton;
	public Button quickPayButton;
	/**
	 * These three views, like coinButton and coinPayButton, stay null until code 12 has been shown
	 * once. Each later showing of code 12 replaces them with new views.
	 */
	public EditText amountInput;
	public TextView gemText;
	public TextView coinBalanceText;
	/**
	 * Starts as an empty array, not null. showProducts replaces it, and index i matches the i-th
	 * row view in optionsLayout.
	 */
	public ChannelRow[] channelRows = new ChannelRow[0];

	private LinearLayout headerLayout;
	private ScrollView methodScrollView;
	private LinearLayout contentLayout;
	private RelativeLayout logoLayout;
	private ImageView logoImage;
	private TextView descriptionText;
	private LinearLayout optionsLayout;

	public PayDialogLayout(Context context)
	{
		// The listeners exist before the buttons are built, since every button gets
		// payClickListener.
		this.context = context;
		this.payClickListener = new PayMethodClickListener(this);
		this.resultHandler = new PayBalanceHandler(this);
		// buildLayout ends with selectDefaultType, which reads the PayConfigLoader status values
		// at this moment. Values loaded after construction do not change the method that opens
		// first.
		buildLayout();
	}

	public void setChannelListener(ChannelClickListener listener)
	{
		this.payListener = listener;
	}

	/**
	 * Called when the window gains or loses focus; FullScreenDialogLayout stretches the window.
	 */
	public void setFullScreen(boolean fullScreen)
	{
	}

	/**
	 * The three parts must be built before they are joined below, because methodScrollView,
	 * contentLayout and headerLayout are only assigned by their builders.
	 */
	private void buildLayout()
	{
		FrameLayout root = new PayFocusLayout(this, context);
		// Sized in pixels from DensityUtil.screenWidth and screenHeight. If DensityUtil.init has
		// not run yet, both are 0.
		root.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.screenWidth, DensityUtil.screenHeight));
		buildHeader();
		buildPayButtons();
		buildContentPanel();
		LinearLayout column = new LinearLayout(context);
		column.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.screenWidth, DensityUtil.screenHeight));
		column.setOrientation(LinearLayout.VERTICAL);
		column.setBackgroundColor(Color.WHITE);
		LinearLayout row = new LinearLayout(context);
		row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.addView(methodScrollView);
		row.addView(contentLayout);
		column.addView(headerLayout);
		column.addView(row);
		root.addView(column);
		this.rootView = root;
		// This must come after buildContentPanel. showSelected leads to showProducts, which uses
		// logoImage, logoLayout, descriptionText and optionsLayout.
		selectDefaultType();
	}

	/**
	 * The header: the marquee announcement and the cancel button on a coloured bar.
	 */
	private void buildHeader()
	{
		LinearLayout header = new LinearLayout(context);
		// The header has a fixed height of 50dp, converted with the screen density.
		header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(50)));
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setGravity(Gravity.CENTER_VERTICAL);
		header.setBackgroundColor(0xFFF46F0B);
		TextView notice = new PayFocusTextView(this, context);
		LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		noticeParams.weight = 1.0F;
		noticeParams.leftMargin = DensityUtil.dip2px(20);
		notice.setLayoutParams(noticeParams);
		notice.setSingleLine(true);
		notice.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A repeat limit of -1 makes the marquee repeat without end.
		notice.setMarqueeRepeatLimit(-1);
		notice.setGravity(Gravity.CENTER_VERTICAL);
		notice.setTextColor(Color.WHITE);
		notice.setText(StringResolver.resolve("充值公告"));
		header.addView(notice);
		Button cancel = new Button(context);
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(30), DensityUtil.dip2px(30));
		cancelParams.rightMargin = DensityUtil.dip2px(20);
		cancel.setLayoutParams(cancelParams);
		cancel.setBackgroundDrawable(DensityUtil.loadDrawable("ClosePayDialog.png"));
		// Cancel goes through the same payClickListener as every method and top-up button.
		cancel.setOnClickListener(payClickListener);
		this.cancelButton = cancel;
		header.addView(cancel);
		this.headerLayout = header;
	}

	/** A hidden method button with its "_normal" image. */
	private Button methodButton(LinearLayout column, LinearLayout.LayoutParams params, String image)
	{
		Button button = new Button(context);
		button.setLayoutParams(params);
		button.setBackgroundDrawable(DensityUtil.loadDrawable(image));
		button.setOnClickListener(payClickListener);
		button.setVisibility(View.GONE);
		column.addView(button);
		return button;
	}

	/**
	 * Creates every pay method button hidden, in the order they appear in the column.
	 */
	private void buildPayButtons()
	{
		LinearLayout column = new LinearLayout(context);
		column.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(160), LinearLayout.LayoutParams.MATCH_PARENT));
		column.setOrientation(LinearLayout.VERTICAL);
		// A single LayoutParams object is shared by every method button. Changing it on one button
		// changes them all.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(160), DensityUtil.dip2px(55));
		// The call order is the top-to-bottom order in the column. The "_normal" names must match
		// the ones in resetPayButtons.
		googleButton = methodButton(column, params, "thail_pay_google_normal.png");
		molPointsButton = methodButton(column, params, "Cashcard_MOLpoints_normal.png");
		call12Button = methodButton(column, params, "Cashcard_12call_normal.png");
		trueMoneyButton = methodButton(column, params, "Cashcard_True money_normal.png");
		dtacButton = methodButton(column, params, "Cashcard_DTAC prepaid card_normal.png");
		easy2payButton = methodButton(column, params, "thail_pay_easy2pay_normal.png");
		trueWalletButton = methodButton(column, params, "truewallet_normal.png");
		linePayButton = methodButton(column, params, "wallet_Linepay_normal.png");
		mPayButton = methodButton(column, params, "wallet_mPay_normal.png");
		newEasy2payButton = methodButton(column, params, "thail_pay_neweasy2pay_normal.png");
		platformCoinButton = methodButton(column, params, "pay_platform_coin_normal.png");
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(160), LinearLayout.LayoutParams.MATCH_PARENT));
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.addView(column);
		this.methodScrollView = scrollView;
	}

	/** A hidden top-up button of the content panel. */
	private Button topupButton(LinearLayout row, int height, String image)
	{
		Button button = new Button(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(height));
		// Each top-up button gets weight 4 and a 10dp left margin. Its height is the dp value
		// passed in.
		params.weight = 4.0F;
		params.leftMargin = DensityUtil.dip2px(10);
		button.setLayoutParams(params);
		button.setBackgroundDrawable(DensityUtil.loadDrawable(image));
		button.setOnClickListener(payClickListener);
		button.setVisibility(View.GONE);
		row.addView(button);
		return button;
	}

	/**
	 * The right-hand panel: the top-up buttons and the logo in the top row, the description below,
	 * and the scrolling list of product rows.
	 */
	private void buildContentPanel()
	{
		LinearLayout panel = new LinearLayout(context);
		LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		panelParams.leftMargin = DensityUtil.dip2px(17);
		panelParams.rightMargin = DensityUtil.dip2px(17);
		panelParams.topMargin = DensityUtil.dip2px(2);
		panelParams.bottomMargin = DensityUtil.dip2px(8);
		panel.setLayoutParams(panelParams);
		panel.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable panelBackground = new GradientDrawable();
		panelBackground.setColor(Color.WHITE);
		panelBackground.setCornerRadius(DensityUtil.dip2px(4));
		panelBackground.setStroke(DensityUtil.dip2px(1), 0xFFE8E8E8);
		panel.setBackgroundDrawable(panelBackground);
		LinearLayout topRow = new LinearLayout(context);
		topRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		topRow.setOrientation(LinearLayout.HORIZONTAL);
		topRow.setGravity(Gravity.CENTER_VERTICAL);
		// The three top-up buttons differ in image and height: 46dp, 33dp and 64dp.
		payButton = topupButton(topRow, 46, "molButtom.png");
		payButton.setText(StringResolver.resolve("充值"));
		payButton.setTextColor(Color.WHITE);
		bottomPayButton = topupButton(topRow, 33, "pay_thailand_topup_small.png");
		quickPayButton = topupButton(topRow, 64, "pay_thailand_topup_large.png");
		RelativeLayout logoContainer = new RelativeLayout(context);
		logoContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(44)));
		ImageView logo = new ImageView(context);
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(80), DensityUtil.dip2px(40));
		logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		logo.setLayoutParams(logoParams);
		this.logoImage = logo;
		logoContainer.addView(logo);
		// Hidden until showProducts receives a non-null logo name.
		logoContainer.setVisibility(View.GONE);
		this.logoLayout = logoContainer;
		topRow.addView(logoContainer);
		TextView description = new TextView(context);
		LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		descriptionParams.leftMargin = DensityUtil.dip2px(10);
		descriptionParams.rightMargin = DensityUtil.dip2px(10);
		description.setLayoutParams(descriptionParams);
		description.setTextColor(Color.BLACK);
		description.setVisibility(View.GONE);
		this.descriptionText = description;
		LinearLayout options = new LinearLayout(context);
		LinearLayout.LayoutParams optionsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		optionsParams.leftMargin = DensityUtil.dip2px(10);
		optionsParams.rightMargin = DensityUtil.dip2px(10);
		optionsParams.topMargin = DensityUtil.dip2px(10);
		options.setLayoutParams(optionsParams);
		options.setOrientation(LinearLayout.VERTICAL);
		// showProducts clears and refills this container, and the coin panel is added to it for
		// code 12.
		this.optionsLayout = options;
		ScrollView optionsScroll = new ScrollView(context);
		optionsScroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		optionsScroll.setVerticalScrollBarEnabled(false);
		optionsScroll.addView(options);
		panel.addView(topRow);
		panel.addView(description);
		panel.addView(optionsScroll);
		this.contentLayout = panel;
	}

	/**
	 * Opens MOLPoints, else Easy2Pay, else the new Easy2Pay, whichever the loaded configuration
	 * turns on first, with its "_cur" image; with none on, the panel stays empty until a method is
	 * chosen.
	 */
	private void selectDefaultType()
	{
		// The order of the checks is the priority. If MOLPoints is not VISIBLE but Easy2Pay is,
		// the Easy2Pay button gets its "_cur" image and payType becomes 8.
		if (PayConfigLoader.molpointStatus == View.VISIBLE)
			showSelected(molPointsButton, "Cashcard_MOLpoints_cur.png", 3);
		else if (PayConfigLoader.easy2payStatus == View.VISIBLE)
			showSelected(easy2payButton, "thail_pay_easy2pay_cur.png", 8);
		else if (PayConfigLoader.newE2pStatus == View.VISIBLE)
			showSelected(newEasy2payButton, "thail_pay_neweasy2pay_cur.png", 10);
	}

	private void showSelected(Button button, String image, int type)
	{
		// Only this button's image is swapped here. The other buttons keep the image they already
		// have.
		button.setBackgroundDrawable(DensityUtil.loadDrawable(image));
		// payType is set before the panel is filled, so it already names the method being shown.
		payType = type;
		showPayType(type);
	}

	/**
	 * Returns every method button to its "_normal" image, before one is highlighted.
	 */
	void resetPayButtons()
	{
		// The file names must match those used in buildPayButtons, or a button would change its
		// look after a reset.
		googleButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_google_normal.png"));
		molPointsButton.setBackgroundDrawable(DensityUtil.loadDrawable("Cashcard_MOLpoints_normal.png"));
		call12Button.setBackgroundDrawable(DensityUtil.loadDrawable("Cashcard_12call_normal.png"));
		trueMoneyButton.setBackgroundDrawable(DensityUtil.loadDrawable("Cashcard_True money_normal.png"));
		dtacButton.setBackgroundDrawable(DensityUtil.loadDrawable("Cashcard_DTAC prepaid card_normal.png"));
		easy2payButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_easy2pay_normal.png"));
		trueWalletButton.setBackgroundDrawable(DensityUtil.loadDrawable("truewallet_normal.png"));
		linePayButton.setBackgroundDrawable(DensityUtil.loadDrawable("wallet_Linepay_normal.png"));
		mPayButton.setBackgroundDrawable(DensityUtil.loadDrawable("wallet_mPay_normal.png"));
		newEasy2payButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_neweasy2pay_normal.png"));
		platformCoinButton.setBackgroundDrawable(DensityUtil.loadDrawable("pay_platform_coin_normal.png"));
	}

	/**
	 * Shows one method in the content panel: its logo, its text and its product rows from
	 * PayProductHolder (the card and wallet methods by sub-channel), or the platform-coin panel for
	 * 12. Other codes leave the panel as it is.
	 */
	void showPayType(int type)
	{
		PayProductHolder holder = PayProductHolder.getInstance();
		// Codes 1 to 4, the cash cards, share this text. It is built on every call, even for codes
		// that do not use it.
		String cardText = "\t\t" + StringResolver.resolve("你可以使用现金卡（点卡）来充值游戏，在泰国的7- Eleven、Lotus等线下超商购买点卡，也可以在网上购买到。");
		// Codes 5, 6 and 7 all list the "ewallet" products and differ only in logo and text. Codes
		// 8 and 10 show no text, and 9 shows neither logo nor text.
		if (type == 1)
			showProducts("MOL_Icon_12call.png", cardText, (PayProduct[]) holder.getProductsByChannel().get("12call"));
		else if (type == 2)
			showProducts("MOL_Icon_TrueMoney.png", cardText, (PayProduct[]) holder.getProductsByChannel().get("truemoney"));
		else if (type == 3)
			showProducts("MOLPointsCard_title.png", cardText, (PayProduct[]) holder.getProductsByChannel().get("molpoint"));
		else if (type == 4)
			showProducts("MOL_Icon_Dtac.png", cardText, (PayProduct[]) holder.getProductsByChannel().get("dtachappy"));
		else if (type == 5)
			showProducts("MOL_Icon_RabbitLinePay.png", walletText("line pay"), (PayProduct[]) holder.getProductsByChannel().get("ewallet"));
		else if (type == 6)
			showProducts("MOL_Icon_Mpay.png", walletText("mpay"), (PayProduct[]) holder.getProductsByChannel().get("ewallet"));
		else if (type == 7)
			showProducts("MOL_Payment_TrueWallet.png", walletText("truewallet"), (PayProduct[]) holder.getProductsByChannel().get("ewallet"));
		else if (type == 8)
			showProducts("pay_thailand_TH_e2p_tit.png", null, holder.getEasy2payProducts());
		else if (type == 10)
			showProducts("pay_thailand_TH_newe2p_tit.png", null, holder.getNewE2pProducts());
		else if (type == 9)
			showProducts(null, null, holder.getGoogleProducts());
		else if (type == 12)
		{
			// With null products, showProducts empties optionsLayout, so the coin panel added next
			// is its only child.
			showProducts("platform_coin_title.png", null, null);
			optionsLayout.addView(buildCoinPanel());
		}
	}

	private String walletText(String wallet)
	{
		// Every "?" in the resolved text becomes the wallet name. For example, "pay with ?" and
		// "mpay" give "pay with mpay".
		return "\t\t" + StringResolver.resolve("你可以使用?来充值游戏").replace("?", wallet);
	}

	/**
	 * Sets the logo and the text (each hidden when null) and replaces the rows with one ChannelRow
	 * per product; no products leave no rows.
	 */
	private void showProducts(String logo, String text, PayProduct[] products)
	{
		// loadDrawable returns null for a null name, so a null logo also clears the old image.
		logoImage.setBackgroundDrawable(DensityUtil.loadDrawable(logo));
		logoLayout.setVisibility(logo == null ? View.GONE : View.VISIBLE);
		descriptionText.setText(text);
		descriptionText.setVisibility(text == null ? View.GONE : View.VISIBLE);
		// The old rows are removed before the new ones are added, so switching methods never
		// stacks rows.
		optionsLayout.removeAllViews();
		// A null array and an empty array both give 0 rows.
		int count = products == null ? 0 : products.length;
		ChannelRow[] rows = new ChannelRow[count];
		for (int i = 0; i < count; i++)
		{
			PayProduct p = products[i];
			// Each row is built from the product's id, image, name, price label and price. Only
			// its rowLayout goes into the list.
			rows[i] = new ChannelRow(this, context, p.id, p.image, p.name, p.priceLabel, p.price);
			optionsLayout.addView(rows[i].rowLayout);
		}
		this.channelRows = rows;
	}

	/** A row of the coin panel: a label on the "platform_coin.png" shape, then the given views. */
	private LinearLayout coinRow(String label, View... views)
	{
		LinearLayout row = new LinearLayout(context);
		row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		TextView labelText = new TextView(context);
		// The label is 150 by 25dp, with 20dp left and 10dp top margins.
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(150), DensityUtil.dip2px(25));
		labelParams.leftMargin = DensityUtil.dip2px(20);
		labelParams.topMargin = DensityUtil.dip2px(10);
		labelText.setLayoutParams(labelParams);
		labelText.setGravity(Gravity.CENTER);
		labelText.setBackgroundDrawable(DensityUtil.loadDrawable("platform_coin.png"));
		labelText.setTextColor(Color.WHITE);
		labelText.setText(StringResolver.resolve(label));
		row.addView(labelText);
		for (int i = 0; i < views.length; i++)
		{
			// Each view gets its own new LayoutParams: content width and 35dp height. These
			// replace any params the view had.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(35));
			params.leftMargin = DensityUtil.dip2px(20);
			params.topMargin = DensityUtil.dip2px(10);
			views[i].setLayoutParams(params);
			row.addView(views[i]);
		}
		return row;
	}

	/**
	 * The platform-coin panel: the balance with the button that buys coins, the amount to pay (at
	 * least minPlatMoney), the gold it gives, and the button that pays the game. The gold for the
	 * starting amount is asked for at once.
	 */
	private LinearLayout buildCoinPanel()
	{
		LinearLayout panel = new LinearLayout(context);
		panel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		panel.setOrientation(LinearLayout.VERTICAL);
		coinBalanceText = new TextView(context);
		coinBalanceText.setTextColor(Color.BLACK);
		// The balance text is taken from PayConfigLoader.platMoney when the panel is built.
		coinBalanceText.setText(PayConfigLoader.platMoney + " Coin(s)");
		coinButton = new Button(context);
		coinButton.setBackgroundDrawable(DensityUtil.loadDrawable("TxtCountryName.png"));
		coinButton.setText(StringResolver.resolve("充值"));
		coinButton.setOnClickListener(payClickListener);
		amountInput = new EditText(context);
		amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		amountInput.setMinWidth(DensityUtil.dip2px(100));
		// The amount starts at minPlatMoney, the same value the gold preview at the end of this
		// method is asked for.
		amountInput.setText(PayConfigLoader.minPlatMoney);
		amountInput.addTextChangedListener(new AmountLimitWatcher(this));
		amountInput.setOnEditorActionListener(new AmountEditorListener(this));
		TextView unitText = new TextView(context);
		unitText.setTextColor(Color.BLACK);
		unitText.setText("Coin(s)");
		gemText = new TextView(context);
		gemText.setTextColor(Color.BLACK);
		// A placeholder until the gold preview reaches resultHandler.
		gemText.setText("0 Gem(s)");
		panel.addView(coinRow("你的平台币", coinBalanceText, coinButton));
		panel.addView(coinRow("充值数量", amountInput, unitText));
		panel.addView(coinRow("获得", gemText));
		coinPayButton = new Button(context);
		LinearLayout.LayoutParams payParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(100), LinearLayout.LayoutParams.WRAP_CONTENT);
		payParams.gravity = Gravity.CENTER_HORIZONTAL;
		payParams.topMargin = DensityUtil.dip2px(10);
		coinPayButton.setLayoutParams(payParams);
		GradientDrawable payBackground = new GradientDrawable();
		payBackground.setColor(0xFFF46F0B);
		payBackground.setCornerRadius(DensityUtil.dip2px(2));
		coinPayButton.setBackgroundDrawable(payBackground);
		coinPayButton.setTextColor(Color.WHITE);
		coinPayButton.setText(StringResolver.resolve("充值"));
		coinPayButton.setOnClickListener(payClickListener);
		panel.addView(coinPayButton);
		// This runs on every build of the panel, so each showing of code 12 sends a new preview
		// request.
		PayHelper.getInstance().convertAmountToGold(context, resultHandler, PayConfigLoader.minPlatMoney, "PLAT_MONEY");
		return panel;
	}
}
