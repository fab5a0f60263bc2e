/*
 * Collects everything a purchase needs in public fields with one setter each, so a caller can fill
 * it step by step from a Product and the texts of its flow. Only type is fixed at construction.
 * Every other field starts null or 0 until set, and the setters store what they get without
 * checks. price and itemIndex are kept as text, while Product keeps its price as a double.
 */
package com.solsatra.android2d.iap.billings;

import com.solsatra.android2d.iap.autodetect.Product;

/**
 * How an item is paid: the product, its price and codes, and the texts shown through the
 * purchase. type is the billing type (Product.BILLING_SMS or BILLING_HTTP).
 */
public class Billing
{
	/**
	 * Final, so a Billing keeps its billing type, and a product of another type needs a new
	 * Billing.
	 */
	public final int type;
	public Product product;
	public String contentId, currency, priceLabel, price, itemIndex, profileId, shortCode, keyword;
	public String serviceUrl, serviceParams, paymentCode, displayPrice;
	public String confirmText, shortConfirmText, successText, failureText, pendingText;
	public String firstLine, secondLine;
	public int flowId;

	public Billing(int type)
	{
		this.type = type;
	}

	public void setProduct(Product product) { this.product = product; }
	public void setContentId(String contentId) { this.contentId = contentId; }
	public void setCurrency(String currency) { this.currency = currency; }
	public void setPriceLabel(String priceLabel) { this.priceLabel = priceLabel; }
	public void setPrice(String price) { this.price = price; }
	public void setItemIndex(String itemIndex) { this.itemIndex = itemIndex; }
	public void setProfileId(String profileId) { this.profileId = profileId; }
	public void setShortCode(String shortCode) { this.shortCode = shortCode; }
	public void setKeyword(String keyword) { this.keyword = keyword; }
	public void setServiceUrl(String serviceUrl) { this.serviceUrl = serviceUrl; }
	public void setServiceParams(String serviceParams) { this.serviceParams = serviceParams; }
	public void setPaymentCode(String paymentCode) { this.paymentCode = paymentCode; }
	public void setConfirmText(String text) { this.confirmText = text; }
	public void setShortConfirmText(String text) { this.shortConfirmText = text; }
	public void setSuccessText(String text) { this.successText = text; }
	public void setFailureText(String text) { this.failureText = text; }
	public void setPendingText(String text) { this.pendingText = text; }
	/**
	 * Kept apart from price, so the shown text can be a formatted label while price holds the raw
	 * value.
	 */
	public void setDisplayPrice(String displayPrice) { this.displayPrice = displayPrice; }
	public void setFlowId(int flowId) { this.flowId = flowId; }
	public void setFirstLine(String line) { this.firstLine = line; }
	public void setSecondLine(String line) { this.secondLine = line; }
}
