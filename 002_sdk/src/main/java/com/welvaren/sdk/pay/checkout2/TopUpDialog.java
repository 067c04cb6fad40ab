/*
 * Builds and runs a full-screen top-up view entirely in code. buildLayout puts a header (country
 * selector and close button) above a row holding a scrolling column of payment-method buttons and
 * a content panel, then stores the result in rootLayout. selectedType holds the current method as
 * an integer code. selectCountry and showSelectedMethod choose that code from the country and the
 * PayConfig visibility flags. showPayType then sets which widgets are visible and refills
 * optionsLayout with product rows, channel tiles or a coin panel. buildContentPanel calls
 * selectCountry, so the header and the method buttons must exist before the content panel is
 * built, and buildLayout keeps that order.
 */
package com.welvaren.sdk.pay.checkout2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.model.PayChannel;
import com.welvaren.sdk.base.ui.DensityUtil;
import com.welvaren.sdk.pay.googlewallet.PayHelper;

import java.util.List;

/**
 * Holds every widget of the view in fields, many of them public, so listeners created with this
 * instance can read and change them. The fields stay null until buildLayout has run from the
 * constructor.
 */
public class TopUpDialog {
    public Button smallTopupButton;
    public Button largeTopupButton;
    /**
     * Rows built by the most recent addProductOptions call, index-aligned with the product array
     * it received. The constructor sizes it from PayChannelConfig.version, but each
     * addProductOptions call replaces it, and sets it to null when given a null array.
     */
    public PaymentMethodRow[] products;
    public Button googleButton;
    public Button molCardEwButton;
    public Button myCardButton;
    public Button phEasy2PayButton;
    public Button closeButton;
    public TextView coinBalanceText;
    public TextView gemBalanceText;
    public Button coinRechargeButton;
    public Button callCardButton;
    public Button mPayButton;
    public Button trueWalletButton;
    public Button molCardButton;
    public Button thEasy2PayButton;
    public Button thNewEasy2PayButton;
    public Button myEasy2PayButton;
    public Button molPointsButton;
    public Button linePayButton;
    public Button trueMoneyButton;
    public Button dtacButton;
    public Button idrButton;
    public Button payPalButton;
    /**
     * The card number and card password fields are shown only by showPayType for type 3. Every
     * other branch hides them.
     */
    public EditText cardNumberEdit;
    public EditText cardPasswordEdit;
    public TextView hintText;
    public Button molRechargeButton;
    public TextView molTitleText;
    public Button coinBuyButton;
    /**
     * Marquee text made in buildHeader. It stays a single line and scrolls instead of wrapping.
     */
    public TextView announcementText;
    public Button platformCoinButton;
    public Button myanmarButton;
    public Button dcbButton;
    public EditText coinAmountEdit;
    public String payType;
    /**
     * Maximum number of channel tiles in the first row of addPaymentOptions. With five channels,
     * indexes 0 to 2 go to the first row and 3 and 4 go to the second.
     */
    private final int columnLimit = 3;
    private LinearLayout headerLayout;
    private ScrollView methodScrollView;
    private LinearLayout contentLayout;
    private RelativeLayout molPayLayout;
    private RelativeLayout logoLayout;
    /**
     * Replaced on every buildCoinPanel call, so it always points to the newest panel. It starts
     * GONE, and the callers make it visible.
     */
    private LinearLayout coinPanel;
    private ImageView logoImage;
    public ImageView molIcon;
    private TextView descriptionText;
    Context context;
    Handler handler;
    /**
     * Currency shown and converted in the type 18 coin panel. The type 16 branch sets it to
     * "PLAT_MONEY", and addPaymentOptions sets it to the first channel's currency. Whichever of
     * the two ran last decides its value.
     */
    public String currencyCode;
    PayOptionListener callback;
    /**
     * One listener shared by the method buttons, the close button, the two top-up buttons,
     * molRechargeButton and the coin panel buttons. It must tell them apart by the clicked view.
     */
    View.OnClickListener clickListener;
    LinearLayout optionsLayout;
    /**
     * Tiles created by the most recent addPaymentOptions call, one per channel, in list order.
     */
    PayOptionItem[] options;
    /**
     * Code of the method currently shown. The values showPayType recognises are 1 to 16 and 18 to
     * 21. showCodaPay reads it to choose between the two codapay logos.
     */
    public int selectedType;
    /**
     * Static, so it is shared by every instance. It prefixes the codapay image names in
     * buildPayButtons, showPayType type 18 and resetButtonBackgrounds. A change affects only
     * images loaded after it.
     */
    public static String brand = "Global";
    public FrameLayout rootLayout;

    /**
     * Keeps only one listener; a later call replaces the earlier one.
     */
    public void setCallback(PayOptionListener callback) {
        this.callback = callback;
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
    }

    /**
     * The listeners and the handler are created first because buildLayout attaches clickListener
     * to buttons and passes countryChangeListener and handler on while it builds.
     */
    public TopUpDialog(Context context) {
        // The countryChangeListener field is declared at the end of the class. It must still be
        // assigned here, before buildHeader hands it to CountrySelector.
        this.countryChangeListener = new CountryPaymentSwitcher(this);
        this.clickListener = new PayOptionClickListener(this);
        this.handler = new PayMessageHandler(this);
        this.context = context;
        // Initial size only. Any showPayType call that goes through addProductOptions replaces
        // this array with one sized to that product list.
        this.products = new PaymentMethodRow[PayChannelConfig.version];
        this.buildLayout();
    }

    /**
     * The outer frame and the white column are both given DensityUtil's screen width and height,
     * so the view always fills the screen regardless of its parent.
     */
    private void buildLayout() {
        FrameLayout rootLayout = new WindowFocusFrameLayout(this, this.context);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.screenWidth, DensityUtil.screenHeight));
        // The three build steps run in this order because buildContentPanel ends with
        // selectCountry. That call touches the method buttons from buildPayButtons and reads
        // CountrySelector.selectedView after buildHeader has constructed the CountrySelector.
        this.buildHeader();
        this.buildPayButtons();
        this.buildContentPanel();
        LinearLayout column = new LinearLayout(this.context);
        column.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.screenWidth, DensityUtil.screenHeight));
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        LinearLayout row = new LinearLayout(this.context);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The scrolling method column sits on the left and the
        // content panel fills the rest.
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.addView(this.methodScrollView);
        row.addView(this.contentLayout);
        // The header goes above the row, giving the final layout of header on top and methods
        // beside content below.
        column.addView(this.headerLayout);
        column.addView(row);
        rootLayout.addView(column);
        this.rootLayout = rootLayout;
    }

    /**
     * Each branch hides or shows the shared widgets, sets the logo and description, clears
     * optionsLayout and refills it for the method code. Most codes load a PayProduct array through
     * addProductOptions. Code 16 shows the coin panel, and codes 18 and 21 build channel tiles
     * with addPaymentOptions. Code 3 alone shows the card fields and the large top-up button and
     * hides the logo. A code matching none of the branches leaves every view as it was. Example:
     * type 7 hides the card fields, loads the TH easy2pay title image, hides the description and
     * lists getThbProducts.
     */
    void showPayType(int type) {
        // Type 1 lists the e-wallet products under the MOL-PAY-EW logo with a text description.
        if (type == 1) {
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable("MOL-PAY-EW.png"));
            this.logoLayout.setVisibility(View.VISIBLE);
            this.descriptionText.setText(StringResolver.resolve("通过这种充值渠道，您将进入MOL网站并使用电子钱包充值"));
            this.descriptionText.setVisibility(View.VISIBLE);
            this.molPayLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
            this.molRechargeButton.setVisibility(View.GONE);
            // Clearing first matters because addProductOptions only appends. Without it, rows from
            // the previously shown method would stay under the new ones.
            this.optionsLayout.removeAllViews();
            this.addProductOptions(this.context, this.optionsLayout, PayChannelConfig.getInstance().getGmolEWalletProducts());
        } else if (type == 2) {
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable("MOL-PAY.png"));
            this.logoLayout.setVisibility(View.VISIBLE);
            // The description reads the price of the first prepaid product. getPrepaidProducts must
            // therefore return at least one entry, or this indexing throws.
            this.descriptionText.setText("\t\t" + StringResolver.resolve("这种充值渠道可以使用预付卡充值。") + StringResolver.resolve("当您充值时，币种将转换为美元，获得的元宝数基于") + PayChannelConfig.getInstance().getPrepaidProducts()[0].price + ".");
            this.descriptionText.setVisibility(View.VISIBLE);
            this.molPayLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
            this.hintText.setText(StringResolver.resolve("充值"));
            this.molRechargeButton.setVisibility(View.GONE);
            this.optionsLayout.removeAllViews();
            this.addProductOptions(this.context, this.optionsLayout, PayChannelConfig.getInstance().getPrepaidProducts());
        }

        // This is a separate if chain from the one above. Types 1 and 2 reach it too but match
        // none of its codes, so their setup stays in place.
        if (type == 16) {
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable("platform_coin_title.png"));
            this.logoLayout.setVisibility(View.VISIBLE);
            this.descriptionText.setVisibility(View.VISIBLE);
            this.descriptionText.setText("\t\t" + StringResolver.resolve("平台币是4399EN用户的通用货币") + "\n" + "\t\t" + StringResolver.resolve("您可以使用平台币充值游戏或者在4399en.com购买礼包"));
            this.molPayLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
            this.molRechargeButton.setVisibility(View.GONE);
            // Set before buildCoinPanel, because that method shows and converts amounts in
            // currencyCode for type 18. The type 16 conversion passes the same literal directly.
            this.currencyCode = "PLAT_MONEY";
            // Builds a new panel and starts converting PayConfig.defaultAmount, which also becomes
            // coinAmount. The panel comes back GONE, so the next line makes it visible.
            this.buildCoinPanel(this.context, 16);
            this.coinPanel.setVisibility(View.VISIBLE);
            this.optionsLayout.removeAllViews();
            // The coin panel takes the place of product rows in optionsLayout.
            this.optionsLayout.addView(this.coinPanel);
        } else if (type == 3) {
            this.cardNumberEdit.setVisibility(View.VISIBLE);
            this.cardPasswordEdit.setVisibility(View.VISIBLE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.VISIBLE);
            this.logoLayout.setVisibility(View.GONE);
            this.descriptionText.setVisibility(View.GONE);
            this.molPayLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
            this.molRechargeButton.setVisibility(View.GONE);
            this.optionsLayout.removeAllViews();
            this.addProductOptions(this.context, this.optionsLayout, PayChannelConfig.getInstance().getMycardProducts());
        } else if (type == 4) {
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoLayout.setVisibility(View.GONE);
            this.descriptionText.setVisibility(View.GONE);
            this.molPayLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
            this.molRechargeButton.setVisibility(View.GONE);
            this.optionsLayout.removeAllViews();
            this.addProductOptions(this.context, this.optionsLayout, PayChannelConfig.getInstance().getGoogleWalletProducts());
        } else if (type == 5) {
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable("pay_thailand_MY_e2p_tit.png"));
            this.logoLayout.setVisibility(View.VISIBLE);
            this.descriptionText.setVisibility(View.GONE);
            this.molPayLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
            this.molRechargeButton.setVisibility(View.GONE);
            this.optionsLayout.removeAllViews();
            this.addProductOptions(this.context, this.optionsLayout, PayChannelConfig.getInstance().getMyrProducts());
        } else if (type == 7) {
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable("pay_thailand_TH_e2p_tit.png"));
            this.logoLayout.setVisibility(View.VISIBLE);
            this.descriptionText.setVisibility(View.GONE);
            this.molPayLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
            this.molRechargeButton.setVisibility(View.GONE);
            this.optionsLayout.removeAllViews();
            this.addProductOptions(this.context, this.optionsLayout, PayChannelConfig.getInstance().getThbProducts());
        } else if (type == 6) {
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable("pay_thailand_PH_e2p_tit.png"));
            this.logoLayout.setVisibility(View.VISIBLE);
            this.descriptionText.setVisibility(View.GONE);
            this.molPayLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
            this.molRechargeButton.setVisibility(View.GONE);
            this.optionsLayout.removeAllViews();
            this.addProductOptions(this.context, this.optionsLayout, PayChannelConfig.getInstance().getPhpProducts());
        } else if (type == 14) {
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable("pay_thailand_IDR_e2p_tit.png"));
            this.logoLayout.setVisibility(View.VISIBLE);
            this.descriptionText.setVisibility(View.GONE);
            this.molPayLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
            this.molRechargeButton.setVisibility(View.GONE);
            this.optionsLayout.removeAllViews();
            this.addProductOptions(this.context, this.optionsLayout, PayChannelConfig.getInstance().getIdrProducts());
        } else if (type == 8) {
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable("pay_thailand_TH_newe2p_tit.png"));
            this.logoLayout.setVisibility(View.VISIBLE);
            this.descriptionText.setVisibility(View.GONE);
            this.molPayLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
            this.molRechargeButton.setVisibility(View.GONE);
            this.optionsLayout.removeAllViews();
            this.addProductOptions(this.context, this.optionsLayout, PayChannelConfig.getInstance().getThbNewProducts());
        } else if (type == 11) {
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable("MOLPointsCard_title.png"));
            this.logoLayout.setVisibility(View.VISIBLE);
            this.descriptionText.setText("\t\t" + StringResolver.resolve("你可以使用现金卡（点卡）来充值游戏，在泰国的7- Eleven、Lotus等线下超商购买点卡，也可以在网上购买到。"));
            this.descriptionText.setVisibility(View.VISIBLE);
            this.molPayLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
            this.molRechargeButton.setVisibility(View.GONE);
            this.optionsLayout.removeAllViews();
            // The subPayments entry is cast to PayProduct[]. A missing key yields null, and
            // addProductOptions then adds no rows, leaving an empty list.
            this.addProductOptions(this.context, this.optionsLayout, (PayProduct[]) PayChannelConfig.getInstance().getSubPayments().get("molpoint"));
        } else if (type == 10) {
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable("MOL_Icon_TrueMoney.png"));
            this.logoLayout.setVisibility(View.VISIBLE);
            this.descriptionText.setText("\t\t" + StringResolver.resolve("你可以使用现金卡（点卡）来充值游戏，在泰国的7- Eleven、Lotus等线下超商购买点卡，也可以在网上购买到。"));
            this.descriptionText.setVisibility(View.VISIBLE);
            this.molPayLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
            this.molRechargeButton.setVisibility(View.GONE);
            this.optionsLayout.removeAllViews();
            this.addProductOptions(this.context, this.optionsLayout, (PayProduct[]) PayChannelConfig.getInstance().getSubPayments().get("truemoney"));
        } else if (type == 9) {
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable("MOL_Icon_12call.png"));
            this.logoLayout.setVisibility(View.VISIBLE);
            this.descriptionText.setText("\t\t" + StringResolver.resolve("你可以使用现金卡（点卡）来充值游戏，在泰国的7- Eleven、Lotus等线下超商购买点卡，也可以在网上购买到。"));
            this.descriptionText.setVisibility(View.VISIBLE);
            this.molPayLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
            this.molRechargeButton.setVisibility(View.GONE);
            this.optionsLayout.removeAllViews();
            this.addProductOptions(this.context, this.optionsLayout, (PayProduct[]) PayChannelConfig.getInstance().getSubPayments().get("12call"));
        } else if (type == 12) {
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable("MOL_Icon_RabbitLinePay.png"));
            this.logoLayout.setVisibility(View.VISIBLE);
            this.descriptionText.setText("\t\t" + StringResolver.resolve("你可以使用?来充值游戏").replace("?", "line pay"));
            this.descriptionText.setVisibility(View.VISIBLE);
            this.molPayLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
            this.molRechargeButton.setVisibility(View.GONE);
            this.optionsLayout.removeAllViews();
            // Type 12 shares the "ewallet" key with types 19 and 20, so those three buttons list
            // identical products.
            this.addProductOptions(this.context, this.optionsLayout, (PayProduct[]) PayChannelConfig.getInstance().getSubPayments().get("ewallet"));
        } else if (type == 13) {
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable("MOL_Icon_Dtac.png"));
            this.logoLayout.setVisibility(View.VISIBLE);
            this.descriptionText.setText("\t\t" + StringResolver.resolve("你可以使用现金卡（点卡）来充值游戏，在泰国的7- Eleven、Lotus等线下超商购买点卡，也可以在网上购买到。"));
            this.descriptionText.setVisibility(View.VISIBLE);
            this.molPayLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
            this.molRechargeButton.setVisibility(View.GONE);
            this.optionsLayout.removeAllViews();
            this.addProductOptions(this.context, this.optionsLayout, (PayProduct[]) PayChannelConfig.getInstance().getSubPayments().get("dtachappy"));
        } else if (type == 19) {
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable("MOL_Icon_Mpay.png"));
            this.logoLayout.setVisibility(View.VISIBLE);
            this.descriptionText.setText("\t\t" + StringResolver.resolve("你可以使用?来充值游戏").replace("?", "mpay"));
            this.descriptionText.setVisibility(View.VISIBLE);
            this.molPayLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
            this.molRechargeButton.setVisibility(View.GONE);
            this.optionsLayout.removeAllViews();
            this.addProductOptions(this.context, this.optionsLayout, (PayProduct[]) PayChannelConfig.getInstance().getSubPayments().get("ewallet"));
        } else if (type == 20) {
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable("MOL_Payment_TrueWallet.png"));
            this.logoLayout.setVisibility(View.VISIBLE);
            this.descriptionText.setText("\t\t" + StringResolver.resolve("你可以使用?来充值游戏").replace("?", "truewallet"));
            this.descriptionText.setVisibility(View.VISIBLE);
            this.molPayLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
            this.molRechargeButton.setVisibility(View.GONE);
            this.optionsLayout.removeAllViews();
            this.addProductOptions(this.context, this.optionsLayout, (PayProduct[]) PayChannelConfig.getInstance().getSubPayments().get("ewallet"));
        } else if (type == 15) {
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable("pay_thailand_paypal_tit.png"));
            this.logoLayout.setVisibility(View.VISIBLE);
            this.descriptionText.setText(StringResolver.resolve("通过这种充值渠道，你将进入PayPal网站并使用PayPal充值"));
            this.descriptionText.setVisibility(View.VISIBLE);
            this.molPayLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
            this.molRechargeButton.setVisibility(View.GONE);
            this.optionsLayout.removeAllViews();
            this.addProductOptions(this.context, this.optionsLayout, PayChannelConfig.getInstance().getPaypalProducts());
        } else if (type == 18) {
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable(brand + "_codapay.png"));
            this.logoLayout.setVisibility(View.VISIBLE);
            this.descriptionText.setText(StringResolver.resolve("通过这种充值渠道，您将进入CODAPAY网站，并在输入充值金额后用CODAPAY支付。") + StringResolver.resolve("获得的元宝数基于固定的兑换比率。"));
            this.descriptionText.setVisibility(View.VISIBLE);
            this.molPayLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
            this.molRechargeButton.setVisibility(View.GONE);
            this.optionsLayout.removeAllViews();
            // The country key comes from the tag of the selected country view. A null tag throws
            // NullPointerException here.
            String country = CountrySelector.selectedView.getTag().toString();
            // selectedType is set before the tiles are built, so anything reading it during or
            // after the build sees 18.
            this.selectedType = 18;
            // PayConfig.getChannels is keyed by country. If it returns null or an empty list,
            // addPaymentOptions adds nothing and optionsLayout stays empty.
            this.addPaymentOptions(this.context, this.optionsLayout, country, PayConfig.getChannels(country));
        } else if (type == 21) {
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable("dcb_codapay.png"));
            this.logoLayout.setVisibility(View.VISIBLE);
            this.descriptionText.setText(StringResolver.resolve("通过这种充值渠道，您将进入CODAPAY网站，并在输入充值金额后用CODAPAY支付。") + StringResolver.resolve("获得的元宝数基于固定的兑换比率。"));
            this.descriptionText.setVisibility(View.VISIBLE);
            this.molPayLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
            this.molRechargeButton.setVisibility(View.GONE);
            this.optionsLayout.removeAllViews();
            // Unlike type 18, this reads the selected view's displayed text, not its tag. A text
            // that differs from "Thailand" therefore never gets the Thailand tile style.
            String countryText = CountrySelector.selectedView.getText().toString();
            this.selectedType = 21;
            this.addPaymentOptions(this.context, this.optionsLayout, countryText, PayConfig.getChannels("dcb"));
        }

    }
    /**
     * Amount placed in coinAmountEdit when a coin panel is built. buildCoinPanel sets it to
     * PayConfig.defaultAmount for type 16, and type 18 reuses whatever value it holds.
     */
    public String coinAmount = "0";
    /**
     * Builds a new panel on each call and points coinPanel, coinBalanceText, coinRechargeButton,
     * coinAmountEdit, gemBalanceText and coinBuyButton at its widgets, dropping the previous ones.
     * Type 16 gets balance, amount, gain and buy rows. Type 18 leaves out the balance row. Any
     * other type returns an empty panel. Both recognised types finish by asking PayHelper to
     * convert the starting amount, passing the handler created in the constructor.
     */
    private void buildCoinPanel(Context ctx, int type) {
        if (type == 16) {
            // Only the platform-coin flow resets the amount. Type 18 keeps the last entered value.
            this.coinAmount = PayConfig.defaultAmount;
        }

        LinearLayout panel = new LinearLayout(ctx);
        panel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        panel.setOrientation(LinearLayout.VERTICAL);
        // Hidden until the caller adds it to optionsLayout and sets it VISIBLE, as showPayType
        // type 16 and showCodaPay both do.
        panel.setVisibility(View.GONE);
        this.coinPanel = panel;
        LinearLayout balanceRow = new LinearLayout(ctx);
        LinearLayout.LayoutParams balanceRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        balanceRow.setOrientation(LinearLayout.HORIZONTAL);
        balanceRow.setLayoutParams(balanceRowParams);
        TextView balanceLabel = new TextView(ctx);
        LinearLayout.LayoutParams balanceLabelParams = new LinearLayout.LayoutParams(DensityUtil.toPx(150.0F), DensityUtil.toPx(25.0F));
        balanceLabelParams.leftMargin = DensityUtil.toPx(20.0F);
        balanceLabelParams.topMargin = DensityUtil.toPx(10.0F);
        balanceLabel.setGravity(Gravity.CENTER);
        balanceLabel.setLayoutParams(balanceLabelParams);
        balanceLabel.setBackgroundDrawable(DensityUtil.loadDrawable("platform_coin.png"));
        balanceLabel.setText(StringResolver.resolve("你的平台币"));
        balanceLabel.setTextColor(Color.WHITE);
        // Pixels, matching the pixel values DensityUtil.toPx returns.
        balanceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.toPx(14.0F));
        TextView balanceText = new TextView(ctx);
        LinearLayout.LayoutParams balanceTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.toPx(35.0F));
        balanceTextParams.leftMargin = DensityUtil.toPx(20.0F);
        balanceTextParams.topMargin = DensityUtil.toPx(12.0F);
        balanceText.setLayoutParams(balanceTextParams);
        balanceText.setBackgroundDrawable(null);
        balanceText.setTextColor(Color.BLACK);
        balanceText.getPaint().setFakeBoldText(true);
        // The balance is read once here from PayConfig.coinBalance. Later balance changes show
        // only if something updates coinBalanceText or the panel is rebuilt.
        balanceText.setText(new StringBuilder(String.valueOf(PayConfig.coinBalance)).append(" Coin(s)").toString());
        this.coinBalanceText = balanceText;
        Button rechargeButton = new Button(ctx);
        LinearLayout.LayoutParams rechargeParams = new LinearLayout.LayoutParams(DensityUtil.toPx(90.0F), DensityUtil.toPx(35.0F));
        rechargeParams.leftMargin = DensityUtil.toPx(20.0F);
        rechargeParams.topMargin = DensityUtil.toPx(12.0F);
        rechargeButton.setLayoutParams(rechargeParams);
        rechargeButton.setText(StringResolver.resolve("充值"));
        rechargeButton.setBackgroundDrawable(DensityUtil.loadDrawable("TxtCountryName.png"));
        rechargeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.toPx(12.0F));
        this.coinRechargeButton = rechargeButton;
        // The recharge button exists in every panel, but only type 16 adds its row to the panel.
        this.coinRechargeButton.setOnClickListener(this.clickListener);
        balanceRow.addView(balanceLabel);
        balanceRow.addView(balanceText);
        balanceRow.addView(rechargeButton);
        LinearLayout amountRow = new LinearLayout(ctx);
        LinearLayout.LayoutParams amountRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        amountRow.setOrientation(LinearLayout.HORIZONTAL);
        amountRow.setLayoutParams(amountRowParams);
        TextView amountLabel = new TextView(ctx);
        LinearLayout.LayoutParams amountLabelParams = new LinearLayout.LayoutParams(DensityUtil.toPx(150.0F), DensityUtil.toPx(25.0F));
        amountLabelParams.leftMargin = DensityUtil.toPx(20.0F);
        amountLabelParams.topMargin = DensityUtil.toPx(0.0F);
        amountLabel.setGravity(Gravity.CENTER);
        amountLabel.setLayoutParams(amountLabelParams);
        amountLabel.setBackgroundDrawable(DensityUtil.loadDrawable("platform_coin.png"));
        amountLabel.setText(StringResolver.resolve("充值数量"));
        amountLabel.setTextColor(Color.WHITE);
        amountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.toPx(14.0F));
        EditText amountEdit = new EditText(ctx);
        LinearLayout.LayoutParams amountEditParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.toPx(35.0F));
        amountEditParams.leftMargin = DensityUtil.toPx(20.0F);
        amountEditParams.topMargin = DensityUtil.toPx(5.0F);
        amountEdit.setLayoutParams(amountEditParams);
        // Seeded from coinAmount, which was just updated for type 16.
        amountEdit.setText(this.coinAmount);
        amountEdit.setKeyListener(new KeyFilterListener(this));
        this.coinAmountEdit = amountEdit;
        // The watcher and the editor action listener both receive the panel type, so one edit
        // field serves both the coin flow and the type 18 flow.
        this.coinAmountEdit.addTextChangedListener(new AmountTextWatcher(this, type));
        this.coinAmountEdit.setOnEditorActionListener(new AmountEditorActionListener(this, type));
        TextView unitText = new TextView(ctx);
        LinearLayout.LayoutParams unitParams = new LinearLayout.LayoutParams(DensityUtil.toPx(100.0F), DensityUtil.toPx(35.0F));
        unitParams.leftMargin = DensityUtil.toPx(10.0F);
        unitText.setLayoutParams(unitParams);
        unitText.setBackgroundDrawable(null);
        unitText.getPaint().setFakeBoldText(true);
        unitText.setTextColor(Color.BLACK);
        unitText.setText("Coin(s)");
        amountRow.addView(amountLabel);
        amountRow.addView(amountEdit);
        amountRow.addView(unitText);
        LinearLayout gainRow = new LinearLayout(ctx);
        LinearLayout.LayoutParams gainRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gainRow.setOrientation(LinearLayout.HORIZONTAL);
        gainRow.setLayoutParams(gainRowParams);
        TextView gainLabel = new TextView(ctx);
        LinearLayout.LayoutParams gainLabelParams = new LinearLayout.LayoutParams(DensityUtil.toPx(150.0F), DensityUtil.toPx(25.0F));
        gainLabelParams.leftMargin = DensityUtil.toPx(20.0F);
        gainLabelParams.topMargin = DensityUtil.toPx(10.0F);
        gainLabel.setGravity(Gravity.CENTER);
        gainLabel.setLayoutParams(gainLabelParams);
        gainLabel.setBackgroundDrawable(DensityUtil.loadDrawable("platform_coin.png"));
        gainLabel.setText(StringResolver.resolve("获得"));
        gainLabel.setTextColor(Color.WHITE);
        gainLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.toPx(14.0F));
        TextView gainText = new TextView(ctx);
        LinearLayout.LayoutParams gainTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.toPx(35.0F));
        gainTextParams.leftMargin = DensityUtil.toPx(20.0F);
        gainTextParams.topMargin = DensityUtil.toPx(12.0F);
        gainText.setLayoutParams(gainTextParams);
        gainText.setBackgroundDrawable(null);
        gainText.setTextColor(Color.BLACK);
        // Placeholder until a conversion result replaces it; the branches below reset it to the
        // same or a type-specific text.
        gainText.setText("0 Gem(s)");
        gainText.getPaint().setFakeBoldText(true);
        this.gemBalanceText = gainText;
        gainRow.addView(gainLabel);
        gainRow.addView(gainText);
        LinearLayout buyRow = new LinearLayout(ctx);
        LinearLayout.LayoutParams buyRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buyRow.setOrientation(LinearLayout.VERTICAL);
        buyRowParams.topMargin = DensityUtil.toPx(10.0F);
        buyRowParams.gravity = Gravity.CENTER;
        buyRow.setLayoutParams(buyRowParams);
        // The buy button shares clickListener with every other button. It is told apart only
        // through the coinBuyButton field set below.
        Button buyButton = new Button(ctx);
        LinearLayout.LayoutParams buyButtonParams = new LinearLayout.LayoutParams(DensityUtil.toPx(100.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        buyButtonParams.gravity = Gravity.CENTER;
        GradientDrawable buyBackground = new GradientDrawable();
        buyBackground.setColor(-823023);
        buyBackground.setCornerRadius(DensityUtil.toPx(2.0F));
        buyButton.setBackgroundDrawable(buyBackground);
        buyButton.setLayoutParams(buyButtonParams);
        buyButton.setTextColor(Color.WHITE);
        buyButton.setText(StringResolver.resolve("充值"));
        buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.toPx(14.0F));
        buyButton.getPaint().setFakeBoldText(true);
        buyRow.addView(buyButton);
        buyButton.setOnClickListener(this.clickListener);
        this.coinBuyButton = buyButton;
        // The row set and the labels depend on type. Rows are added only here, so the order of the
        // addView calls is the on-screen order.
        if (type == 16) {
            unitText.setText("Coin(s)");
            gainText.setText("0 Gem(s)");
            panel.addView(balanceRow);
            panel.addView(amountRow);
            panel.addView(gainRow);
            panel.addView(buyRow);
            // The amount converted is PayConfig.defaultAmount, the same value stored in coinAmount
            // at the top. "PLAT_MONEY" matches the currencyCode set by showPayType type 16.
            PayHelper.getInstance().convertAmountToGold(this.context, this.handler, PayConfig.defaultAmount, "PLAT_MONEY");
        } else if (type == 18) {
            amountEdit.setText(this.coinAmount);
            unitText.setText(this.currencyCode);
            gainText.setText("0 Game Credit(s)");
            panel.addView(amountRow);
            panel.addView(gainRow);
            panel.addView(buyRow);
            PayHelper.getInstance().convertAmountToGold(this.context, this.handler, this.coinAmount, this.currencyCode);
        }

    }

    /**
     * Fallback when a country has no preferred method. It checks PayConfig flags in a fixed
     * priority, molCardEw, then molCard, then payPal. A flag equal to 0, the value of
     * View.VISIBLE, selects that method and highlights its button. Rows go into the layout
     * argument, while optionsLayout is the one cleared. From buildContentPanel both are the same
     * object. If no flag is 0, everything is hidden and optionsLayout is not cleared, so rows from
     * earlier calls stay in place.
     */
    private void showSelectedMethod(LinearLayout layout) {
        if (PayConfig.molCardEwVisibility == 0) {
            // selectedType is set here because this path does not go through showPayType.
            this.selectedType = 1;
            this.molCardEwButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_molcardew_cur.png"));
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable("MOL-PAY-EW.png"));
            this.logoLayout.setVisibility(View.VISIBLE);
            this.descriptionText.setText(StringResolver.resolve("通过这种充值渠道，您将进入MOL网站并使用电子钱包充值"));
            this.descriptionText.setVisibility(View.VISIBLE);
            this.optionsLayout.removeAllViews();
            this.addProductOptions(this.context, layout, PayChannelConfig.getInstance().getGmolEWalletProducts());
        } else if (PayConfig.molCardVisibility == 0) {
            // Unlike showPayType type 2, this branch makes hintText visible with text.
            this.selectedType = 2;
            this.molCardButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_molcard_cur.png"));
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable("MOL-PAY.png"));
            this.logoLayout.setVisibility(View.VISIBLE);
            // Unlike showPayType for type 2, the description here is the first prepaid product's
            // id. The array must be non-empty in this case too.
            this.descriptionText.setText(PayChannelConfig.getInstance().getPrepaidProducts()[0].id);
            this.descriptionText.setVisibility(View.VISIBLE);
            this.molPayLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.VISIBLE);
            this.hintText.setText(StringResolver.resolve("充值"));
            this.optionsLayout.removeAllViews();
            this.addProductOptions(this.context, layout, PayChannelConfig.getInstance().getPrepaidProducts());
        } else if (PayConfig.payPalVisibility == 0) {
            // Code 15 matches the type showPayType uses for the same button and product list.
            this.selectedType = 15;
            this.payPalButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_paypal_cur.png"));
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable("pay_thailand_paypal_tit.png"));
            this.logoLayout.setVisibility(View.VISIBLE);
            this.descriptionText.setText(StringResolver.resolve("通过这种充值渠道，你将进入PayPal网站并使用PayPal充值"));
            this.descriptionText.setVisibility(View.VISIBLE);
            this.optionsLayout.removeAllViews();
            this.addProductOptions(this.context, layout, PayChannelConfig.getInstance().getPaypalProducts());
        } else {
            this.cardNumberEdit.setVisibility(View.GONE);
            this.cardPasswordEdit.setVisibility(View.GONE);
            this.smallTopupButton.setVisibility(View.GONE);
            this.largeTopupButton.setVisibility(View.GONE);
            this.logoLayout.setVisibility(View.GONE);
            this.descriptionText.setVisibility(View.GONE);
            this.molPayLayout.setVisibility(View.GONE);
            this.hintText.setVisibility(View.GONE);
            this.molRechargeButton.setVisibility(View.GONE);
        }

    }

    /**
     * Maps a country name to its preferred method when that method's flag is 0. It highlights the
     * button with its "_cur" image, sets selectedType and lets showPayType do the rest. Otherwise
     * it falls back to showSelectedMethod. Only the chosen button's background changes here, and
     * other buttons are not reset to their normal images. Example: for "Thailand" with
     * molPointsVisibility 8 and thEasy2PayVisibility 0, selectedType becomes 7 and the THB product
     * list is shown.
     */
    void selectCountry(LinearLayout layout, String country) {
        if ("Philippines".equals(country)) {
            if (PayConfig.phEasy2PayVisibility == 0) {
                this.selectedType = 6;
                this.phEasy2PayButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_PH_easy2pay_cur.png"));
                this.showPayType(this.selectedType);
            } else {
                this.showSelectedMethod(layout);
            }
        } else if ("Thailand".equals(country)) {
            // Thailand tries molPoints first, then TH easy2pay, then the newer TH easy2pay. The
            // first flag equal to 0 wins.
            if (PayConfig.molPointsVisibility == 0) {
                this.selectedType = 11;
                this.molPointsButton.setBackgroundDrawable(DensityUtil.loadDrawable("Cashcard_MOLpoints_cur.png"));
                this.showPayType(this.selectedType);
            } else if (PayConfig.thEasy2PayVisibility == 0) {
                this.selectedType = 7;
                this.thEasy2PayButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_TH_easy2pay_cur.png"));
                this.showPayType(this.selectedType);
            } else if (PayConfig.thNewEasy2PayVisibility == 0) {
                this.selectedType = 8;
                this.thNewEasy2PayButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_TH_neweasy2pay_cur.png"));
                this.showPayType(this.selectedType);
            } else {
                this.showSelectedMethod(layout);
            }
        } else if ("Indonesia".equals(country)) {
            if (PayConfig.idrVisibility == 0) {
                this.selectedType = 14;
                this.idrButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_IDR_neweasy2pay_cur.png"));
                this.showPayType(this.selectedType);
            } else {
                this.showSelectedMethod(layout);
            }
        } else if ("Malaysia".equals(country)) {
            if (PayConfig.myEasy2PayVisibility == 0) {
                this.selectedType = 5;
                this.myEasy2PayButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_MY_easy2pay_cur.png"));
                this.showPayType(this.selectedType);
            } else {
                this.showSelectedMethod(layout);
            }
        } else if ("Myanmar".equals(country)) {
            // Myanmar uses the codapay flow. showPayType then reads the country from the selected
            // view's tag, not from this argument.
            if (PayConfig.myanmarVisibility == 0) {
                this.myanmarButton.setBackgroundDrawable(DensityUtil.loadDrawable(brand + "_pay_codapay_cur.png"));
                this.selectedType = 18;
                this.showPayType(this.selectedType);
            } else {
                this.showSelectedMethod(layout);
            }
        } else if ("Brazil".equals(country)) {
            this.showSelectedMethod(layout);
        } else {
            this.showSelectedMethod(layout);
        }

    }

    /**
     * Builds a 65dp header holding a 60dp bar, the country selector on the left and the close
     * button on the right. The announcement text is created as a one-line marquee and stored in
     * announcementText.
     */
    private void buildHeader() {
        LinearLayout header = new LinearLayout(this.context);
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.toPx(65.0F)));
        header.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.toPx(60.0F));
        barParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        RelativeLayout bar = new RelativeLayout(this.context);
        bar.setLayoutParams(barParams);
        bar.setBackgroundColor(-757749);
        Spinner spinner = new Spinner(this.context);
        RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(DensityUtil.toPx(115.0F), DensityUtil.toPx(35.0F));
        spinnerParams.leftMargin = DensityUtil.toPx(30.0F);
        spinner.setLayoutParams(spinnerParams);
        // The new instance itself is not kept. The bar uses CountrySelector's static
        // countryLayout, and later code reads the static selectedView.
        new CountrySelector(this.context, this.countryChangeListener);
        bar.addView(CountrySelector.countryLayout);
        Button close = new Button(this.context);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DensityUtil.toPx(30.0F), DensityUtil.toPx(30.0F));
        // With ALIGN_PARENT_RIGHT and the 20dp right margin, the close button sits at the bar's
        // right edge, centred vertically.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        closeParams.rightMargin = DensityUtil.toPx(20.0F);
        close.setLayoutParams(closeParams);
        close.setBackgroundDrawable(DensityUtil.loadDrawable("ClosePayDialog.png"));
        close.setOnClickListener(this.clickListener);
        this.closeButton = close;
        bar.addView(this.closeButton);
        header.addView(bar);
        LinearLayout noticeBar = new LinearLayout(this.context);
        LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.toPx(25.0F));
        noticeBar.setBackgroundColor(-16777165);
        noticeBar.setLayoutParams(noticeParams);
        noticeBar.setGravity(Gravity.CENTER);
        TextView notice = new AlwaysFocusedTextView(this, this.context);
        notice.setLines(1);
        notice.setMaxLines(1);
        notice.setSingleLine(true);
        notice.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee scroll without end. The marquee runs only while
        // the view reports focus, hence the focused TextView subclass.
        notice.setMarqueeRepeatLimit(-1);
        noticeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        notice.setTextColor(Color.WHITE);
        notice.setGravity(Gravity.CENTER);
        notice.setText(StringResolver.resolve("充值公告"));
        this.announcementText = notice;
        noticeBar.addView(this.announcementText);
        this.headerLayout = header;
    }

    /**
     * Creates every payment method button hidden (View.GONE). Other code decides which ones to
     * show. All buttons share one LayoutParams instance, so changing buttonParams changes the size
     * of every button.
     */
    private void buildPayButtons() {
        LinearLayout outer = new LinearLayout(this.context);
        outer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        outer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout column = new LinearLayout(this.context);
        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(DensityUtil.toPx(160.0F), LinearLayout.LayoutParams.MATCH_PARENT);
        columnParams.leftMargin = DensityUtil.toPx(0.0F);
        column.setLayoutParams(columnParams);
        column.setOrientation(LinearLayout.VERTICAL);
        // The Google button starts with its "_cur" image while every other button starts
        // "_normal". resetButtonBackgrounds later gives it the "_normal" image.
        Button google = new Button(this.context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(DensityUtil.toPx(160.0F), DensityUtil.toPx(55.0F));
        google.setLayoutParams(buttonParams);
        google.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_google_cur.png"));
        google.setOnClickListener(this.clickListener);
        google.setVisibility(View.GONE);
        this.googleButton = google;
        Button molCardEw = new Button(this.context);
        molCardEw.setLayoutParams(buttonParams);
        molCardEw.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_molcardew_normal.png"));
        molCardEw.setOnClickListener(this.clickListener);
        molCardEw.setVisibility(View.GONE);
        this.molCardEwButton = molCardEw;
        Button molCard = new Button(this.context);
        molCard.setLayoutParams(buttonParams);
        molCard.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_molcard_normal.png"));
        molCard.setOnClickListener(this.clickListener);
        molCard.setVisibility(View.GONE);
        this.molCardButton = molCard;
        Button myCard = new Button(this.context);
        myCard.setLayoutParams(buttonParams);
        myCard.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_mycard_normal.png"));
        myCard.setOnClickListener(this.clickListener);
        myCard.setVisibility(View.GONE);
        this.myCardButton = myCard;
        Button myEasy2Pay = new Button(this.context);
        myEasy2Pay.setLayoutParams(buttonParams);
        myEasy2Pay.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_MY_easy2pay_normal.png"));
        myEasy2Pay.setOnClickListener(this.clickListener);
        myEasy2Pay.setVisibility(View.GONE);
        this.myEasy2PayButton = myEasy2Pay;
        Button thEasy2Pay = new Button(this.context);
        thEasy2Pay.setLayoutParams(buttonParams);
        thEasy2Pay.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_TH_easy2pay_normal.png"));
        thEasy2Pay.setOnClickListener(this.clickListener);
        thEasy2Pay.setVisibility(View.GONE);
        this.thEasy2PayButton = thEasy2Pay;
        Button phEasy2Pay = new Button(this.context);
        phEasy2Pay.setLayoutParams(buttonParams);
        phEasy2Pay.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_PH_easy2pay_normal.png"));
        phEasy2Pay.setOnClickListener(this.clickListener);
        phEasy2Pay.setVisibility(View.GONE);
        this.phEasy2PayButton = phEasy2Pay;
        Button thNewEasy2Pay = new Button(this.context);
        thNewEasy2Pay.setLayoutParams(buttonParams);
        thNewEasy2Pay.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_TH_neweasy2pay_normal.png"));
        thNewEasy2Pay.setOnClickListener(this.clickListener);
        thNewEasy2Pay.setVisibility(View.GONE);
        this.thNewEasy2PayButton = thNewEasy2Pay;
        Button idr = new Button(this.context);
        idr.setLayoutParams(buttonParams);
        idr.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_IDR_neweasy2pay_normal.png"));
        idr.setOnClickListener(this.clickListener);
        idr.setVisibility(View.GONE);
        this.idrButton = idr;
        Button molPoints = new Button(this.context);
        molPoints.setLayoutParams(buttonParams);
        molPoints.setBackgroundDrawable(DensityUtil.loadDrawable("Cashcard_MOLpoints_normal.png"));
        molPoints.setOnClickListener(this.clickListener);
        molPoints.setVisibility(View.GONE);
        this.molPointsButton = molPoints;
        Button callCard = new Button(this.context);
        callCard.setLayoutParams(buttonParams);
        callCard.setBackgroundDrawable(DensityUtil.loadDrawable("Cashcard_12call_normal.png"));
        callCard.setOnClickListener(this.clickListener);
        callCard.setVisibility(View.GONE);
        this.callCardButton = callCard;
        Button trueMoney = new Button(this.context);
        trueMoney.setLayoutParams(buttonParams);
        trueMoney.setBackgroundDrawable(DensityUtil.loadDrawable("Cashcard_True money_normal.png"));
        trueMoney.setOnClickListener(this.clickListener);
        trueMoney.setVisibility(View.GONE);
        this.trueMoneyButton = trueMoney;
        Button dtac = new Button(this.context);
        dtac.setLayoutParams(buttonParams);
        dtac.setBackgroundDrawable(DensityUtil.loadDrawable("Cashcard_DTAC prepaid card_normal.png"));
        dtac.setOnClickListener(this.clickListener);
        dtac.setVisibility(View.GONE);
        this.dtacButton = dtac;
        Button linePay = new Button(this.context);
        linePay.setLayoutParams(buttonParams);
        linePay.setBackgroundDrawable(DensityUtil.loadDrawable("wallet_Linepay_normal.png"));
        linePay.setOnClickListener(this.clickListener);
        linePay.setVisibility(View.GONE);
        this.linePayButton = linePay;
        Button mPay = new Button(this.context);
        mPay.setLayoutParams(buttonParams);
        mPay.setBackgroundDrawable(DensityUtil.loadDrawable("wallet_mPay_normal.png"));
        mPay.setOnClickListener(this.clickListener);
        mPay.setVisibility(View.GONE);
        this.mPayButton = mPay;
        Button trueWallet = new Button(this.context);
        trueWallet.setLayoutParams(buttonParams);
        trueWallet.setBackgroundDrawable(DensityUtil.loadDrawable("truewallet_normal.png"));
        trueWallet.setOnClickListener(this.clickListener);
        trueWallet.setVisibility(View.GONE);
        this.trueWalletButton = trueWallet;
        Button payPal = new Button(this.context);
        payPal.setLayoutParams(buttonParams);
        payPal.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_paypal_normal.png"));
        payPal.setOnClickListener(this.clickListener);
        payPal.setVisibility(View.GONE);
        this.payPalButton = payPal;
        Button platformCoin = new Button(this.context);
        platformCoin.setLayoutParams(buttonParams);
        platformCoin.setBackgroundDrawable(DensityUtil.loadDrawable("pay_platform_coin_normal.png"));
        platformCoin.setOnClickListener(this.clickListener);
        platformCoin.setVisibility(View.GONE);
        this.platformCoinButton = platformCoin;
        Button myanmar = new Button(this.context);
        myanmar.setLayoutParams(buttonParams);
        // The image name is built from brand when this runs, so a later change to brand affects it
        // only through resetButtonBackgrounds.
        myanmar.setBackgroundDrawable(DensityUtil.loadDrawable(brand + "_pay_codapay_normal.png"));
        myanmar.setOnClickListener(this.clickListener);
        myanmar.setVisibility(View.GONE);
        this.myanmarButton = myanmar;
        Button dcb = new Button(this.context);
        dcb.setLayoutParams(buttonParams);
        dcb.setBackgroundDrawable(DensityUtil.loadDrawable("dcb_pay_codapay_normal.png"));
        dcb.setOnClickListener(this.clickListener);
        dcb.setVisibility(View.GONE);
        this.dcbButton = dcb;
        // The scroll view is 160dp wide, the same as the buttons, so the method column stays a
        // fixed width beside the content panel.
        ScrollView scrollView = new ScrollView(this.context);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(DensityUtil.toPx(160.0F), LinearLayout.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(scrollParams);
        // The addView order sets the top-to-bottom order of the column, which is not the order the
        // buttons were created in.
        column.addView(this.googleButton);
        column.addView(this.molCardEwButton);
        column.addView(this.molCardButton);
        column.addView(this.myCardButton);
        column.addView(this.myEasy2PayButton);
        column.addView(this.phEasy2PayButton);
        column.addView(this.molPointsButton);
        column.addView(this.callCardButton);
        column.addView(this.trueMoneyButton);
        column.addView(this.dtacButton);
        column.addView(this.thEasy2PayButton);
        column.addView(this.trueWalletButton);
        column.addView(this.linePayButton);
        column.addView(this.mPayButton);
        column.addView(this.thNewEasy2PayButton);
        column.addView(this.idrButton);
        column.addView(this.payPalButton);
        column.addView(this.dcbButton);
        column.addView(this.myanmarButton);
        column.addView(this.platformCoinButton);
        scrollView.addView(column);
        scrollView.setVerticalScrollBarEnabled(false);
        this.methodScrollView = scrollView;
    }

    /**
     * Builds the right-hand panel. It holds a top row (card inputs, the two top-up buttons and the
     * logo), an info column (description, hint and recharge button) and a scroll view around
     * optionsLayout, where methods place their rows. It finishes by selecting the initial country,
     * so every widget that showPayType touches must already be assigned when that call runs.
     */
    private void buildContentPanel() {
        LinearLayout panel = new LinearLayout(this.context);
        LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        panelParams.leftMargin = DensityUtil.toPx(17.0F);
        panelParams.rightMargin = DensityUtil.toPx(17.0F);
        panelParams.topMargin = DensityUtil.toPx(2.0F);
        panelParams.bottomMargin = DensityUtil.toPx(8.0F);
        panel.setLayoutParams(panelParams);
        panel.setGravity(Gravity.CENTER);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable panelBackground = new GradientDrawable();
        panelBackground.setColor(-1);
        panelBackground.setCornerRadius(DensityUtil.toPx(4.0F));
        panelBackground.setStroke(DensityUtil.toPx(1.0F), -1513240);
        panel.setBackgroundDrawable(panelBackground);
        LinearLayout topRow = new LinearLayout(this.context);
        LinearLayout.LayoutParams topRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topRowParams.topMargin = DensityUtil.toPx(2.0F);
        topRowParams.rightMargin = DensityUtil.toPx(10.0F);
        topRow.setGravity(Gravity.CENTER_VERTICAL);
        topRow.setLayoutParams(topRowParams);
        topRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout cardColumn = new LinearLayout(this.context);
        LinearLayout.LayoutParams cardColumnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 against the top-up buttons' weight 4 splits the free width of the top row
        // between the card column and those buttons.
        cardColumnParams.weight = 1.0F;
        cardColumnParams.leftMargin = DensityUtil.toPx(10.0F);
        cardColumn.setOrientation(LinearLayout.VERTICAL);
        cardColumn.setGravity(Gravity.CENTER_VERTICAL);
        cardColumn.setLayoutParams(cardColumnParams);
        EditText cardNumber = new EditText(this.context);
        LinearLayout.LayoutParams cardNumberParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.toPx(32.0F));
        cardNumberParams.leftMargin = DensityUtil.toPx(10.0F);
        cardNumberParams.topMargin = DensityUtil.toPx(2.0F);
        GradientDrawable cardNumberBackground = new GradientDrawable();
        cardNumberBackground.setColor(-1);
        cardNumberBackground.setCornerRadius(DensityUtil.toPx(4.0F));
        cardNumberBackground.setStroke(DensityUtil.toPx(1.0F), -1513240);
        cardNumber.setHint(new StringBuilder(String.valueOf(StringResolver.resolve("卡号"))).append(":").toString());
        cardNumber.setTextSize(DensityUtil.toPx(4.0F));
        cardNumber.setBackgroundDrawable(cardNumberBackground);
        cardNumber.setLayoutParams(cardNumberParams);
        cardNumber.setVisibility(View.GONE);
        this.cardNumberEdit = cardNumber;
        cardColumn.addView(this.cardNumberEdit);
        EditText cardPassword = new EditText(this.context);
        LinearLayout.LayoutParams cardPasswordParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.toPx(32.0F));
        cardPasswordParams.leftMargin = DensityUtil.toPx(10.0F);
        GradientDrawable cardPasswordBackground = new GradientDrawable();
        cardPasswordBackground.setColor(-1);
        cardPasswordBackground.setCornerRadius(DensityUtil.toPx(4.0F));
        cardPasswordBackground.setStroke(DensityUtil.toPx(1.0F), -1513240);
        cardPassword.setHint(new StringBuilder(String.valueOf(StringResolver.resolve("卡密"))).append(":").toString());
        cardPassword.setTextSize(DensityUtil.toPx(4.0F));
        cardPassword.setBackgroundDrawable(cardPasswordBackground);
        cardPassword.setLayoutParams(cardPasswordParams);
        cardPassword.setVisibility(View.GONE);
        this.cardPasswordEdit = cardPassword;
        cardColumn.addView(this.cardPasswordEdit);
        Button smallTopup = new Button(this.context);
        LinearLayout.LayoutParams smallTopupParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.toPx(33.0F));
        smallTopupParams.weight = 4.0F;
        smallTopupParams.leftMargin = DensityUtil.toPx(10.0F);
        smallTopup.setLayoutParams(smallTopupParams);
        smallTopup.setBackgroundDrawable(DensityUtil.loadDrawable("pay_thailand_topup_small.png"));
        smallTopup.setGravity(Gravity.CENTER_VERTICAL);
        smallTopup.setVisibility(View.GONE);
        smallTopup.setOnClickListener(this.clickListener);
        this.smallTopupButton = smallTopup;
        Button largeTopup = new Button(this.context);
        LinearLayout.LayoutParams largeTopupParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.toPx(64.0F));
        largeTopupParams.weight = 4.0F;
        largeTopupParams.leftMargin = DensityUtil.toPx(10.0F);
        largeTopupParams.topMargin = DensityUtil.toPx(2.0F);
        largeTopup.setLayoutParams(largeTopupParams);
        largeTopup.setBackgroundDrawable(DensityUtil.loadDrawable("pay_thailand_topup_large.png"));
        largeTopup.setGravity(Gravity.CENTER_VERTICAL);
        largeTopup.setVisibility(View.GONE);
        largeTopup.setOnClickListener(this.clickListener);
        this.largeTopupButton = largeTopup;
        RelativeLayout logoContainer = new RelativeLayout(this.context);
        logoContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ImageView logo = new ImageView(this.context);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(DensityUtil.toPx(80.0F), DensityUtil.toPx(40.0F));
        logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        logo.setLayoutParams(logoParams);
        logo.setBackgroundDrawable(DensityUtil.loadDrawable("MOL-PAY-EW.png"));
        this.logoImage = logo;
        logoContainer.addView(this.logoImage);
        logoContainer.setVisibility(View.VISIBLE);
        this.logoLayout = logoContainer;
        topRow.addView(cardColumn);
        topRow.addView(this.smallTopupButton);
        topRow.addView(this.largeTopupButton);
        topRow.addView(logoContainer);
        LinearLayout infoColumn = new LinearLayout(this.context);
        LinearLayout.LayoutParams infoColumnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        infoColumnParams.rightMargin = DensityUtil.toPx(10.0F);
        infoColumnParams.topMargin = DensityUtil.toPx(2.0F);
        infoColumnParams.leftMargin = DensityUtil.toPx(10.0F);
        infoColumn.setOrientation(LinearLayout.VERTICAL);
        infoColumn.setGravity(Gravity.CENTER_HORIZONTAL);
        infoColumn.setLayoutParams(infoColumnParams);
        TextView description = new TextView(this.context);
        description.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        description.setTextColor(Color.BLACK);
        description.setText(StringResolver.resolve("通过这种充值渠道，您将进入MOL网站并使用电子钱包充值"));
        description.setVisibility(View.VISIBLE);
        this.descriptionText = description;
        infoColumn.addView(description);
        RelativeLayout molLayout = new RelativeLayout(this.context);
        LinearLayout.LayoutParams molLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.toPx(46.0F));
        molLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        molLayout.setLayoutParams(molLayoutParams);
        molLayout.setBackgroundDrawable(DensityUtil.loadDrawable("molpay_layout.png"));
        molLayout.setVisibility(View.GONE);
        this.molPayLayout = molLayout;
        ImageView icon = new ImageView(this.context);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DensityUtil.toPx(50.0F), DensityUtil.toPx(50.0F));
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        iconParams.leftMargin = DensityUtil.toPx(40.0F);
        icon.setLayoutParams(iconParams);
        this.molIcon = icon;
        TextView title = new TextView(this.context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(DensityUtil.toPx(200.0F), RelativeLayout.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        titleParams.leftMargin = DensityUtil.toPx(130.0F);
        title.setLayoutParams(titleParams);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.RED);
        this.molTitleText = title;
        molLayout.addView(this.molIcon);
        molLayout.addView(this.molTitleText);
        TextView hint = new TextView(this.context);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.toPx(46.0F));
        hintParams.topMargin = DensityUtil.toPx(10.0F);
        hintParams.bottomMargin = DensityUtil.toPx(20.0F);
        hint.setLayoutParams(hintParams);
        hint.setTextColor(Color.BLACK);
        hint.setVisibility(View.GONE);
        this.hintText = hint;
        infoColumn.addView(hint);
        Button molRecharge = new Button(this.context);
        molRecharge.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.toPx(120.0F), DensityUtil.toPx(46.0F)));
        molRecharge.setGravity(Gravity.CENTER);
        molRecharge.setText(StringResolver.resolve("充值"));
        molRecharge.setTextColor(Color.WHITE);
        GradientDrawable roundedDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{-757749, -757749});
        roundedDrawable.setCornerRadius(DensityUtil.toPx(5.0F));
        molRecharge.setBackgroundDrawable(DensityUtil.loadDrawable("molButtom.png"));
        molRecharge.setOnClickListener(this.clickListener);
        molRecharge.setVisibility(View.GONE);
        this.molRechargeButton = molRecharge;
        infoColumn.addView(this.molRechargeButton);
        // Runs here so coinPanel and the coin fields are non-null before anything reads them. It
        // also sets coinAmount and sends the first conversion request while the view is still
        // being built.
        this.buildCoinPanel(this.context, 16);
        LinearLayout optionsColumn = new LinearLayout(this.context);
        LinearLayout.LayoutParams optionsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        optionsParams.rightMargin = DensityUtil.toPx(10.0F);
        optionsParams.topMargin = DensityUtil.toPx(20.0F);
        optionsParams.leftMargin = DensityUtil.toPx(10.0F);
        optionsColumn.setOrientation(LinearLayout.VERTICAL);
        optionsColumn.setLayoutParams(optionsParams);
        // Assigned before selectCountry below, because showPayType and showSelectedMethod clear
        // and fill this.optionsLayout.
        this.optionsLayout = optionsColumn;
        ScrollView optionsScroll = new ScrollView(this.context);
        LinearLayout.LayoutParams optionsScrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        optionsScroll.setLayoutParams(optionsScrollParams);
        optionsScroll.setVerticalScrollBarEnabled(false);
        // These margins change the same LayoutParams object already set on the scroll view, so
        // they apply when it is first laid out.
        optionsScrollParams.rightMargin = DensityUtil.toPx(10.0F);
        optionsScrollParams.topMargin = DensityUtil.toPx(2.0F);
        optionsScrollParams.leftMargin = DensityUtil.toPx(10.0F);
        optionsScroll.addView(this.optionsLayout);
        panel.addView(topRow);
        panel.addView(infoColumn);
        panel.addView(optionsScroll);
        this.contentLayout = panel;
        // Shows the initial method for the selected country's tag. optionsColumn is
        // this.optionsLayout, so showSelectedMethod clears and fills the same view.
        this.selectCountry(optionsColumn, CountrySelector.selectedView.getTag().toString());
    }

    /**
     * Returns each of the twenty method buttons to its "_normal" image. A click handler can call
     * this before highlighting one button so that only one shows "_cur".
     */
    final void resetButtonBackgrounds() {
        this.googleButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_google_normal.png"));
        this.molCardEwButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_molcardew_normal.png"));
        this.molCardButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_molcard_normal.png"));
        this.myCardButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_mycard_normal.png"));
        this.myEasy2PayButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_MY_easy2pay_normal.png"));
        this.phEasy2PayButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_PH_easy2pay_normal.png"));
        this.thEasy2PayButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_TH_easy2pay_normal.png"));
        this.thNewEasy2PayButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_TH_neweasy2pay_normal.png"));
        this.callCardButton.setBackgroundDrawable(DensityUtil.loadDrawable("Cashcard_12call_normal.png"));
        this.mPayButton.setBackgroundDrawable(DensityUtil.loadDrawable("wallet_mPay_normal.png"));
        this.trueWalletButton.setBackgroundDrawable(DensityUtil.loadDrawable("truewallet_normal.png"));
        this.trueMoneyButton.setBackgroundDrawable(DensityUtil.loadDrawable("Cashcard_True money_normal.png"));
        this.molPointsButton.setBackgroundDrawable(DensityUtil.loadDrawable("Cashcard_MOLpoints_normal.png"));
        this.linePayButton.setBackgroundDrawable(DensityUtil.loadDrawable("wallet_Linepay_normal.png"));
        this.dtacButton.setBackgroundDrawable(DensityUtil.loadDrawable("Cashcard_DTAC prepaid card_normal.png"));
        this.idrButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_IDR_neweasy2pay_normal.png"));
        this.payPalButton.setBackgroundDrawable(DensityUtil.loadDrawable("thail_pay_paypal_normal.png"));
        this.platformCoinButton.setBackgroundDrawable(DensityUtil.loadDrawable("pay_platform_coin_normal.png"));
        this.myanmarButton.setBackgroundDrawable(DensityUtil.loadDrawable(brand + "_pay_codapay_normal.png"));
        this.dcbButton.setBackgroundDrawable(DensityUtil.loadDrawable("dcb_pay_codapay_normal.png"));
    }

    /**
     * Gives the same header and description as showPayType types 18 and 21. It then puts a type 18
     * coin panel in optionsLayout instead of channel tiles. The panel's unit and conversion use
     * currencyCode, so it must already hold the currency set by addPaymentOptions.
     */
    final void showCodaPay() {
        this.cardNumberEdit.setVisibility(View.GONE);
        this.cardPasswordEdit.setVisibility(View.GONE);
        this.smallTopupButton.setVisibility(View.GONE);
        this.largeTopupButton.setVisibility(View.GONE);
        // Only code 21 gets the dcb logo. Every other selectedType, including 18, uses the
        // brand-prefixed image.
        if (this.selectedType == 21) {
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable("dcb_codapay.png"));
        } else {
            this.logoImage.setBackgroundDrawable(DensityUtil.loadDrawable(brand + "_codapay.png"));
        }
        this.logoLayout.setVisibility(View.VISIBLE);
        this.descriptionText.setText(StringResolver.resolve("通过这种充值渠道，您将进入CODAPAY网站，并在输入充值金额后用CODAPAY支付。") + StringResolver.resolve("获得的元宝数基于固定的兑换比率。"));
        this.descriptionText.setVisibility(View.VISIBLE);
        this.molPayLayout.setVisibility(View.GONE);
        this.hintText.setVisibility(View.GONE);
        this.molRechargeButton.setVisibility(View.GONE);
        this.buildCoinPanel(this.context, 18);
        this.coinPanel.setVisibility(View.VISIBLE);
        this.optionsLayout.removeAllViews();
        this.optionsLayout.addView(this.coinPanel);
    }

    /**
     * Builds one tile per channel in up to two rows and adds both rows to layout, even when the
     * second is empty. Null or empty channels, or a null country, add nothing and leave
     * currencyCode and options unchanged. Elements must be PayChannel instances; anything else
     * throws ClassCastException. The layout is not cleared here, so callers clear it first.
     */
    public void addPaymentOptions(Context ctx, LinearLayout layout, String country, List channels) {
        if (channels != null && channels.size() != 0 && country != null) {
            // The first channel's currency stands for the whole list and is later read by
            // buildCoinPanel for type 18.
            this.currencyCode = ((PayChannel)channels.get(0)).getCurrency();
            LinearLayout firstRow = new LinearLayout(ctx);
            firstRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            firstRow.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout secondRow = new LinearLayout(ctx);
            secondRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            secondRow.setOrientation(LinearLayout.HORIZONTAL);
            this.options = new PayOptionItem[channels.size()];
            int index;
            // Up to three channels go into the first row alone. Only this path applies the
            // Thailand style.
            if (channels.size() <= columnLimit) {
                for (index = 0; index < channels.size(); ++index) {
                    String name = ((PayChannel)channels.get(index)).getName();
                    String channelId = ((PayChannel)channels.get(index)).getId();
                    String minMoney = ((PayChannel)channels.get(index)).getMinMoney();
                    String label;
                    // Thailand entries use a nine-patch image and no text label
                    if ("Thailand".equals(country)) {
                        label = "";
                        name = new StringBuilder(String.valueOf(name)).append(".9").toString();
                    } else {
                        label = name;
                    }

                    PayOptionItem item = new PayOptionItem(this, ctx, name, label, channelId, minMoney);
                    this.options[index] = item;
                    firstRow.addView(item.container);
                }
            } else {
                // With more than three channels, the first three fill the first row and the rest
                // go to the second, always using the name as the label, even for Thailand.
                for (index = 0; index < columnLimit; ++index) {
                    String name = ((PayChannel)channels.get(index)).getName();
                    String channelId = ((PayChannel)channels.get(index)).getId();
                    String minMoney = ((PayChannel)channels.get(index)).getMinMoney();
                    PayOptionItem item = new PayOptionItem(this, ctx, name, name, channelId, minMoney);
                    this.options[index] = item;
                    firstRow.addView(item.container);
                }

                for (index = columnLimit; index < channels.size(); ++index) {
                    String name = ((PayChannel)channels.get(index)).getName();
                    String channelId = ((PayChannel)channels.get(index)).getId();
                    String minMoney = ((PayChannel)channels.get(index)).getMinMoney();
                    PayOptionItem item = new PayOptionItem(this, ctx, name, name, channelId, minMoney);
                    this.options[index] = item;
                    secondRow.addView(item.container);
                }
            }

            layout.addView(firstRow);
            layout.addView(secondRow);
        }

    }

    /**
     * Appends one row per product to layout without clearing it, so callers clear it first.
     * products is replaced on every call. A null array leaves it null and adds no rows, and an
     * empty array gives a zero-length products.
     */
    public void addProductOptions(Context ctx, LinearLayout layout, PayProduct[] items) {
        this.products = null;
        if (items != null && items.length >= 0) {
            this.products = new PaymentMethodRow[items.length];

            for(int index = 0; index < items.length; ++index) {
                // Each row receives the product's id, image, name, price label and price in that
                // order. Swapping fields in the PayProduct entries changes what the row shows and
                // sends.
                PaymentMethodRow row = new PaymentMethodRow(this, ctx, items[index].id, items[index].image, items[index].name, items[index].priceLabel, items[index].price);
                layout.addView(row.rootLayout);
                // Stored at the same index as its product, so products[i] corresponds to items[i].
                this.products[index] = row;
            }

        }
    }
    /**
     * Created in the constructor as a CountryPaymentSwitcher and handed to CountrySelector in
     * buildHeader.
     */
    CountryChangeListener countryChangeListener;
}
