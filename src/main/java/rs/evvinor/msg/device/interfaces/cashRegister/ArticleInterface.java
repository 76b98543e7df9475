package rs.evvinor.msg.device.interfaces.cashRegister;

import java.math.BigDecimal;

/**
 * Every Article inserted into DB must obey this interface. This is required in
 * order to get Articles properties according to interface and not depending of
 * Article specific methods
 * 
 */
public interface ArticleInterface {

	/**
	 * Tax rate codes are case sensitive. TAX_D is 'D' while TAX_DJ is 'd', so never upper-case
	 * these chars.
	 */
	final char TAX_A = 'A';
	final char TAX_G = 'G';
	final char TAX_D = 'D';
	final char TAX_DJ = 'd';
	final char TAX_E = 'E';
	final char TAX_ZH = 'Z';
	final char TAX_I = 'I';
	final char TAX_J = 'J';
	final char TAX_K = 'K';


	/**
	 * Boxed Integer, so a PLU may be absent. getSifra offers a String identifier for the same
	 * purpose.
	 */
	public Integer getPLU();

	/**
	 * SIFRA has the same use as Plu. Various sellers use
	 * various ways to identify their articles; here word
	 * SIFRA is used and it represents String field that should represents
	 * article ID
	 * 
	 * @return
	 */
	public String getSifra();

	public BigDecimal getPrice();

	public String getName();

	public BigDecimal getQuantity();

	public String getUnit();

	/**
	 * Holds a single char, matched against the TAX_ constants above.
	 */
	public char getTaxRate();

	public void setPLU(Integer plu);

	public void setSifra(String field);

	public void setPrice(BigDecimal price);

	public void setName(String name);

	public void setQuantity(BigDecimal quantity);

	public void setUnit(String unit);

	public void setTaxRate(char tax);
}
