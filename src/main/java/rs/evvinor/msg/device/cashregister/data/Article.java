/*
 * Holds one article line of a fiscal bill (code, PLU, name, price, quantity, tax rate letter and
 * unit), exposed to JAXB as XML attributes through its getters.
 */
package rs.evvinor.msg.device.cashregister.data;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAttribute;

import rs.evvinor.msg.device.interfaces.cashRegister.ArticleInterface;

/**
 * Klasa koja predstavlja fiskalni artikal
 */
public class Article implements ArticleInterface,Serializable {
	
	
	Integer plu = null;
	String name = null;
	BigDecimal price;
	
	String sifra;
	BigDecimal quantity;
	char taxRate;
	String unit;
	
	
	/**
	 * Vraca naziv artikla, sa PLU kodom ispred naziva ako je PLU postavljen.
	 */
	@XmlAttribute
	public String getName() {
		// Without a PLU the bare name is returned; with PLU 12 and name "Bread" the result is "12
		// Bread".
		if(this.plu == null)
		{
			return name;
		}
		
		return plu.toString()+" "+name;
	}
	
	/**
	 * Metod predstavlja naziv artikla bez dodatka (standardni naziv).
	 */
	
	public String getNameNoPlu()
	{
		// Use this when the stored name alone is needed, since getName may prefix the PLU.
		return this.name;
	}


	@XmlAttribute
	public Integer getPLU() {
		return plu;
	}


	@XmlAttribute
	public BigDecimal getPrice() {
		return price;
	}


	@XmlAttribute
	public BigDecimal getQuantity() {
		return quantity;
	}


	@XmlAttribute
	public String getSifra() {
		return sifra;
	}


	@XmlAttribute
	public char getTaxRate() {
		return taxRate;
	}


	@XmlAttribute
	public String getUnit() {
		return unit;
	}


	public void setName(String name) {
		this.name = name;
	}


	public void setPLU(Integer plu) {
		this.plu = plu;
	}


	public void setPrice(BigDecimal price) {
		this.price = price;
	}


	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}


	public void setSifra(String sifra) {
		this.sifra = sifra;
	}


	public void setTaxRate(char taxRate) {
		this.taxRate = taxRate;
	}


	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	
	


}
