package rs.evvinor.msg.device.interfaces.cashRegister;

import java.math.BigDecimal;
import java.util.Vector;

import rs.evvinor.msg.device.cashregister.data.Article;

/**
 * Every Bill inserted into DB must obey this interface. This is required in
 * order to get Articles properties according to interface and not depending of
 * Article specific methods
 * 
 */
public interface BillInterface {

	/**
	 * Set within cashRegister - only one payment method
	 */
	final char PAY_METHOD_CASH = 'P';
	/**
	 * The card code is 'D' and the check code is 'C'. Do not swap them, because each maps to its
	 * own reporting.
	 */
	final char PAY_METHOD_CHECK = 'C';
	final char PAY_METHOD_CARD = 'D';

	/**
	 * Get Bill articles
	 */
	public Vector<Article> getArticles();

	/**
	 * Get operaterCode of operater that have opened this Bill. This represents
	 * their identification on given cashRegister.
	 */
	public String getOperaterCode();

	/**
	 * Get operaterPassword of operater that have opened this Bill. This is used
	 * as part of identification on given cashRegister.
	 */
	public String getOperaterPassword();

	/**
	 * Get Cash Register ID that represents device where currently this Bill is
	 * set to be printed
	 */
	public String getCashRegisterCode();

	/**
	 * Uses 'InfoNumberOnLastPrintedDocument' method if BillIdString is not set.
	 * Reason is that it populates value returned by method
	 * 'InfoNumberOnLastPrintedDocument' to BillIdString and uses it next time
	 * if necessary. If it is necessary to get last bill ID use
	 * InfoLastBill() method on cashRegister object.
	 * Use this number to identify Bill in a structured area number xxxxxxxx-xxxxxxTTT,
	 * structure does not need to be respected but reporting based on this will be difficult.
	 * Note: recommended structure form is xxxxxxxx-xxxxxx/(TTT - tip dokumenta)
	 * @return BillIdString (represents printed number on Bill next to label:
	 *         Bill number)
	 */
	public String getBillIdString();

	/**
	 * Amount payed in cash. Usually that that user gave to the person who
	 * issues the bill. If this amount is greater than total amount without
	 * returned cash the difference is used via second call
	 * RaiseOrInputMoney(BigDecimal amount)
	 */
	public BigDecimal getPaidAmountCash();

	/**
	 * Amount payed with check. This will print check image on bill and program
	 * buyer to pay defined amount from their account via check
	 */
	public BigDecimal getPaidAmountCheck();

	/**
	 * Amount payed with card. If some empty, ssn or other number is entered it
	 * will be a part of reporting.
	 */
	public BigDecimal getPaidAmountCard();

	/**
	 * Flag that should determine that this bill has an additional amount payed
	 * by some payment method.
	 */
	public BigDecimal getPaidAmountCustomer();

	/**
	 * Additional text on bill grouped into sub-lines of 32 characters each (for
	 * fiscample 39.14)
	 * 
	 * @return
	 */
	public String getBillAdditionalText();

	/**
	 * Additional text on bill grouped into sub-lines of 32 characters each (for
	 * fiscample 39.14). This is not header message!!! This is text printed on
	 * bill under main header text part that representsions part of bill
	 * 
	 * @return
	 */
	public String getBillHeaderText();

	/**
	 * Is this bill just a preBill or a real bill. PreBills are usually printed
	 * to bill file
	 * 
	 * @return
	 */
	public boolean isPreBill();

	/**
	 * Cash, check and card are kept apart. For printing, their sum must cover the bill total, and
	 * any cash above the total is given back as change.
	 */
	public void setPaidAmountCash(BigDecimal amountCash);

	public void setPaidAmountCheck(BigDecimal amountCheck);

	public void setPaidAmountCard(BigDecimal amountCard);

	/**
	 * Extra amount from the customer by some other payment method, kept separate from cash, check
	 * and card.
	 */
	public void setPaidAmountCustomer(BigDecimal amountCustomer);

	/**
	 * Operator code and password are what the register checks when the bill is opened.
	 */
	public void setOperaterCode(String operaterCode);

	public void setOperaterPassword(String operaterPassword);

	/**
	 * Writes CashRegisterId to bill
	 * 
	 * @param crId
	 *            Cash Register ID
	 */
	public void setCashRegisterCode(String crId);

	/**
	 * Once this is set, getBillIdString returns it instead of asking the register for the number
	 * of the last printed document.
	 */
	public void setBillIdString(String billId);

	/**
	 * Sets PreBill
	 * 
	 * @param isPreBill
	 */
	public void setPreBill(boolean isPreBill);

	/**
	 * Writes additional text on bill grouped into sub-lines of 32 characters
	 * each (for fiscample 39.14)
	 * 
	 * @param text
	 *            text printed on bill
	 */
	public void setBillAdditionalText(String text);

}
