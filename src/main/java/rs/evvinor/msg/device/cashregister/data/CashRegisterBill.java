/*
 * Carries one fiscal bill for a cash register: register and operator codes, the operator password,
 * four payment amounts, the list of articles, a pre-bill flag, an id string and header and
 * additional text. JAXB serialises it as a root element with properties in the propOrder sequence,
 * so each name listed there must match a property of this class.
 */
package rs.evvinor.msg.device.cashregister.data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Vector;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import rs.evvinor.msg.device.interfaces.cashRegister.BillInterface;

/**
 * Klasa koja predstavlja fiskalni racun
 */
@XmlRootElement
@XmlType(propOrder = {"cashRegisterCode","operaterCode","operaterPassword","paidAmountCash","paidAmountCheck","paidAmountCard","paidAmountCustomer","articles","preBill","billIdString","billHeaderText","billAdditionalText"})
public class CashRegisterBill implements BillInterface,Serializable {
	
	
	private String cashRegisterCode;
	private String operaterCode;
	private String operaterPassword;
	
	// Each payment amount starts at zero rather than null, so a bill that sets only the cash
	// amount still reports zero for cheque, card and customer.
	private BigDecimal paidAmountCash = BigDecimal.ZERO;
	private BigDecimal paidAmountCheck= BigDecimal.ZERO;
	private BigDecimal paidAmountCard = BigDecimal.ZERO;
	private BigDecimal paidAmountCustomer = BigDecimal.ZERO;
	
	private Vector<Article> articles;
	
	// Defaults to false, so a bill is not marked as a pre-bill unless setPreBill is called.
	private boolean preBill = false;
	private String billIdString = null;
	
	private String billAdditionalText = null;
	private String billHeaderText = null;

	public CashRegisterBill() {
		// Created here so addArticle works on a fresh bill; setArticles replaces this list with
		// the caller's own reference.
		articles = new Vector<Article>();
	}
	
	
	public Vector<Article> getArticles()
	{
		return articles;
	}
	
	
	public void setArticles(Vector<Article> articles) {
		this.articles = articles;
	}


	// Appends to whatever list is current, including one supplied through setArticles; the order
	// of calls is the order of the articles.
	public void addArticle(Article article)
	{
		articles.add(article);
	}


	public String getCashRegisterCode()
	{
		return cashRegisterCode;
	}
	

	public String getOperaterCode() {
		return operaterCode;
	}


	public String getOperaterPassword() {
		return operaterPassword;
	}
	
	
	
	public void setCashRegisterCode(String cashRegisterCode) {
		this.cashRegisterCode = cashRegisterCode;
	}


	public void setOperaterCode(String operaterCode) {
		this.operaterCode = operaterCode;
	}


	public void setOperaterPassword(String operaterPassword) {
		this.operaterPassword = operaterPassword;
	}

	public BigDecimal getPaidAmountCash()
	{
		return paidAmountCash;
	}
	
	public void setPaidAmountCash(BigDecimal paidAmountCash)
	{
		this.paidAmountCash = paidAmountCash;
	}
	
	public BigDecimal getPaidAmountCheck()
	{
		return paidAmountCheck;
	}
	
	public void setPaidAmountCheck(BigDecimal paidAmountCheck)
	{
		this.paidAmountCheck = paidAmountCheck;
	}
	
	
	public BigDecimal getPaidAmountCard()
	{
		return paidAmountCard;
	}
	
	public void setPaidAmountCard(BigDecimal paidAmountCard)
	{
		this.paidAmountCard = paidAmountCard;
	}


	@Override
	public boolean isPreBill() {
		return preBill;
	}


	@Override
	public void setPreBill(boolean preBill) {
		this.preBill = preBill;
	}


	@Override
	public String getBillIdString() {
		return billIdString;
	}


	@Override
	public void setBillIdString(String string) {
		this.billIdString = string;
		
	}


	public BigDecimal getPaidAmountCustomer() {
		return paidAmountCustomer;
	}


	public void setPaidAmountCustomer(BigDecimal paidAmountCustomer) {
		this.paidAmountCustomer = paidAmountCustomer;
	}


	@Override
	public String getBillAdditionalText() {
		return billAdditionalText;
	}


	@Override
	public void setBillAdditionalText(String billAdditionalText) {
		this.billAdditionalText = billAdditionalText;
		
	}


	@Override
	public String getBillHeaderText() {
		return billHeaderText;
	}


	public void setBillHeaderText(String billHeaderText) {
		this.billHeaderText = billHeaderText;
	}
	
	

}
