/*
 * Decides which country and operator product set the purchase flow uses and turns it into the
 * session's purchase request. runDetectionFlow tries PlatformDetector first, then the
 * catalog-based tryDetect; on success it calls IapController.continueFlow, otherwise it leaves a
 * result code on the controller. showCountryDialog builds and shows a picker on the UI thread,
 * whose OK listener later calls applyDetection and continueFlow. The static spinners, dialog and
 * flags are shared with those listener classes, so only one dialog is tracked at a time.
 */
package com.solsatra.android2d.iap.autodetect;

import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.solsatra.android.LATAM.GloftKZ32.R;
import com.solsatra.android2d.iap.billings.Billing;
import com.solsatra.android2d.iap.utils.IapRequest;
import com.solsatra.android2d.iap.utils.IapUtils;
import com.solsatra.android2d.iap.utils.RmsStorage;

import java.util.ArrayList;
import java.util.List;

public final class CountryDetector {

    /**
     * Set by CountryDialogThread when the dialog is built and read by the selection listeners;
     * each new dialog replaces them.
     */
    static Spinner countrySpinner;
    static Spinner operatorSpinner;
    static Dialog countryDialog;
    private static boolean detected = false;
    private static boolean platformDetected = false;
    /**
     * True from the moment a dialog is requested until OK, Cancel or Back closes it; while true,
     * showCountryDialog does nothing.
     */
    public static boolean dialogPending = false;

    public static void setDetected(boolean detected) {
        CountryDetector.detected = detected;
    }

    /**
     * Texts, flow, platform and country come from the first product only; then cash and coin items
     * are added per product and one item per catalog type. An empty list throws from get(0), and a
     * null first element gives an empty request with no items.
     */
    public static IapRequest buildPurchaseRequest(ArrayList<Product> products) {
        IapRequest req = new IapRequest();

        Product prod0 = products.get(0);
        if (prod0 != null) {
            req.requestId = "99999";
            req.addText("tnc_title", TextResolver.getText(prod0, 0));
            req.addText("tnc_title_shop", TextResolver.formatText(prod0, 0, IapUtils.getString(R.string.k_ItemCash), "ARM"));
            req.addText("legal", TextResolver.getText(prod0, 5));
            req.addText("direct_iap_tnc_title", TextResolver.getText(prod0, 7));
            req.flowId = prod0.flowId;

            // Platform id precedence: a non-empty value saved in storage, else the wrapper config
            // value, else the literal fallback below.
            String defaultPlatformId = com.solsatra.android.wrapper.WrapperConfig.getPlatformId();
            String platformId = RmsStorage.read(IapUtils.getString(R.string.k_IAPSaveUpdatePlatformIdRMSName));
            if (!IapUtils.isNotEmpty(platformId)) {
                platformId = defaultPlatformId;
            }

            if (platformId == null) {
                req.platformId = "6686";
            } else {
                req.platformId = platformId;
            }

            req.countryCode = prod0.country.isoCode;

            for (int i = 0; i < products.size(); i++) {
                Product prod = products.get(i);

                // A cash or coin item is added only when the catalog has an id of that kind at the
                // product's itemIndex; itemIndex must parse as an int or the loop throws.
                String cash = IapUtils.getString(R.string.k_ItemCash).toLowerCase();
                String cashItemId = ItemCatalog.getItemId(cash, Integer.parseInt(prod.itemIndex));
                if (IapUtils.isNotEmpty(cashItemId)) {
                    com.solsatra.android2d.iap.utils.IapItem c = buildItem(prod, cash);
                    if (c != null) {
                        req.addItem(c);
                    }
                }
                String coin = IapUtils.getString(R.string.k_ItemCoin).toLowerCase();
                String coinItemId = ItemCatalog.getItemId(coin, Integer.parseInt(prod.itemIndex));
                if (IapUtils.isNotEmpty(coinItemId)) {
                    com.solsatra.android2d.iap.utils.IapItem c = buildItem(prod, coin);
                    if (c != null) {
                        req.addItem(c);
                    }
                }
            }

            ArrayList<String> types = ItemCatalog.getTypes();
            String type;

            for (int i = 0; i < types.size(); i++) {
                type = types.get(i);

                // Each catalog type uses its default index and the product findProduct picks for
                // it; that product is dereferenced, so a type with no matching product makes the
                // whole build throw.
                int itemNo = ItemCatalog.getDefaultIndex(type);
                Product prod = ItemCatalog.findProduct(type, products);

                com.solsatra.android2d.iap.utils.IapItem c = new com.solsatra.android2d.iap.utils.IapItem();
                c.setId(ItemCatalog.getItemId(type, itemNo));
                c.setBilling(buildBillingItem(prod, type));
                c.setType(type);
                c.setBillingType(prod.getBillingType());
                c.putParam("name", ItemCatalog.getItemName(type, itemNo));
                c.putParam("amount", "" + ItemCatalog.getAmount(prod, type));
                c.putParam("managed", ItemCatalog.getManaged(type, itemNo));
                c.putParam("tracking_uid", ItemCatalog.getTrackingUid(type, itemNo));

                c.getTracker().setItemId(c.getId());

                req.addItem(c);
            }
        }

        return req;
    }

    /**
     * Replaces the spinner's adapter with a new one over the given list, so any earlier selection
     * is dropped; callers set the selection afterwards.
     */
    public static void fillSpinner(Spinner spinner, List<String> content) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(IapUtils.getContext(), android.R.layout.simple_spinner_item, content);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

    /**
     * Fills the Billing obtained for the product's billing type with the product's fields and with
     * texts resolved by TextResolver for the given item type.
     */
    private static Billing buildBillingItem(Product prod, String type) {
        Billing b = android.support.v4.a.a_2.a(prod.getBillingType());
        b.setProduct(prod);
        b.setContentId(prod.contentId);
        b.setCurrency(prod.currency);
        b.setPriceLabel(prod.priceLabel);
        b.setPrice(prod.price + "");
        b.setItemIndex(prod.itemIndex);
        b.setProfileId(prod.profileId);
        b.setShortCode(prod.shortCode);
        b.setKeyword(prod.keyword);
        b.setServiceUrl(prod.serviceUrl);
        b.setServiceParams(prod.serviceParams);
        b.setPaymentCode(prod.paymentCode);
        b.setConfirmText(TextResolver.getLocalizedText(prod, 1, type));
        b.setShortConfirmText(TextResolver.getLocalizedText(prod, 6, type));
        b.setSuccessText(TextResolver.getLocalizedText(prod, 2, type));
        b.setFailureText(TextResolver.getLocalizedText(prod, 3, type));
        b.setDisplayPrice(PriceFormatter.getDisplayPrice(prod));
        b.setPendingText(TextResolver.getLocalizedText(prod, 4, type));
        b.setFlowId(prod.flowId);

        // For flow 17 the confirm text is split at its literal backslash-n into two lines;
        // TextResolver keeps that marker in type 1 text for this flow so the split can find it.
        // With no marker, the second line is empty.
        if (prod.flowId == 17) {
            String[] twoLines = TextResolver.getLocalizedText(prod, 1, type).replace("\\n", "@").split("@");
            b.setFirstLine(twoLines[0]);
            b.setSecondLine(twoLines.length >= 2 ? twoLines[1] : "");
        }

        return b;
    }

    /**
     * Same field mapping as the per-type loop in buildPurchaseRequest, but indexed by the
     * product's own itemIndex instead of the catalog default.
     */
    private static com.solsatra.android2d.iap.utils.IapItem buildItem(Product prod, String type) {
        com.solsatra.android2d.iap.utils.IapItem c = new com.solsatra.android2d.iap.utils.IapItem();

        type = type.toLowerCase();

        c.setId(ItemCatalog.getItemId(type, Integer.parseInt(prod.itemIndex)));
        c.setBilling(buildBillingItem(prod, type));
        c.setType(type);
        c.setBillingType(prod.getBillingType());
        c.putParam("name", ItemCatalog.getItemName(type, Integer.parseInt(prod.itemIndex)));
        c.putParam("amount", "" + ItemCatalog.getAmount(prod, type));
        c.putParam("managed", ItemCatalog.getManaged(type, Integer.parseInt(prod.itemIndex)));
        c.putParam("tracking_uid", ItemCatalog.getTrackingUid(type, Integer.parseInt(prod.itemIndex)));

        c.getTracker().setItemId(c.getId());

        return c;
    }

    public static void selectCountry(String cc) {
        OperatorSelection.getInstance().selectCountry(cc);
    }

    public static void selectOperator(String op) {
        OperatorSelection.getInstance().selectOperator(op);
    }

    public static ArrayList<String> getCountries() {
        return OperatorSelection.getInstance().getCountries();
    }

    public static ArrayList<String> getOperators() {
        return OperatorSelection.getInstance().getOperators();
    }

    public static String getCurrentCountry() {
        return OperatorSelection.getInstance().getCurrentCountry();
    }

    public static boolean isDetected() {
        return detected;
    }

    public static boolean isPlatformDetected() {
        return platformDetected;
    }

    /**
     * True when the catalog loads and either a product is already selected (then detected is set
     * and the request applied) or manual selection is allowed with at least one option; in that
     * second case detected stays false. Any exception yields false.
     */
    private static boolean tryDetect() {
        boolean result = false;

		try {
			detected = false;

			if (ItemCatalog.load()) {
				PriceFormatter.init();
				OperatorSelection.getInstance().update();

				if (OperatorSelection.getSelectedProduct() == null) {
					if (!OperatorSelection.selectionDisabled && OperatorSelection.getInstance().getOptions().size() != 0)
						result = true;
				} else {
					detected = true;
					applyDetection();
					result = true;
                }
		   }
		} catch (Exception ignored) {}

		return result;
	}

    public static void applyDetection() {
        TextResolver.loadTextTable(true);
        com.solsatra.android2d.iap.IapController.getSession().request = CountryDetector.buildPurchaseRequest(OperatorSelection.getInstance().getProducts());
        com.solsatra.android2d.iap.IapController.getShop().setCurrencyKeys(IapUtils.getString(R.string.k_ItemCash).toLowerCase(), IapUtils.getString(R.string.k_ItemCoin).toLowerCase());
    }

    public static void showCountryDialog() {
        if (countryDialog != null && countryDialog.isShowing()) {
            return;
        }

        // The flag is raised before posting so a second call cannot queue another dialog. The
        // build task is posted first and the show task later from a new thread, so the dialog
        // exists before show() runs.
        if (com.solsatra.android2d.iap.IapController.getState() == 4 && !dialogPending) {

            dialogPending = true;

            try {
                com.solsatra.android2d.iap.IapController.getActivity().runOnUiThread(new CountryDialogThread());
                new DialogShowLauncher().start();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Platform detection wins outright; otherwise a failed tryDetect ends with result 11 and error
     * -6. A true tryDetect without a selected product leaves detected false and reports result 4
     * with error 0; a selected product continues the flow directly.
     */
    public static void runDetectionFlow() {
        detected = false;
        platformDetected = false;

        if (PlatformDetector.detect()) {
            detected = true;
            platformDetected = true;
        } else {
            if (!tryDetect()) {
                com.solsatra.android2d.iap.IapController.setResult(11);
                com.solsatra.android2d.iap.IapController.setErrorCode(-6);
                return;
            }
        }

        if (!detected) {
            com.solsatra.android2d.iap.IapController.setResult(4);
            com.solsatra.android2d.iap.IapController.setErrorCode(0);
        } else {
            detected = true;
            com.solsatra.android2d.iap.IapController.continueFlow();
        }
    }

    public static void resetDetection() {
        platformDetected = false;
        detected = false;
    }

}
