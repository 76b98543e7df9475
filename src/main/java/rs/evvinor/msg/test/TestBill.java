/*
 * Builds a sample pre-bill with one article and a control command with a test code, then sends
 * each to the default cash register through CashRegisterHandler. When the returned map has CODE
 * equal to SUCCESS, it prints the MESSAGE and INFOS entries.
 */
package rs.evvinor.msg.test;

import java.math.BigDecimal;
import java.util.HashMap;

import rs.evvinor.msg.device.cashregister.CashRegisterHandler;
import rs.evvinor.msg.device.cashregister.data.Article;
import rs.evvinor.msg.device.cashregister.data.CashRegisterBill;
import rs.evvinor.msg.device.cashregister.data.CashRegisterControl;

public class TestBill {
	
	public void bill(){
		HashMap<String, String> results = null;
		try {
			// On failure the trace and message are printed and results stays null, so the success
			// output below is skipped.
			results = CashRegisterHandler.sendToDefaultCashRegister(createBill());
		} catch (Exception e) {
			e.printStackTrace();System.out.println("Greska: " + e.getMessage());
		} 
		
		// containsKey guards the get, so a map without CODE prints nothing; any code other than
		// SUCCESS is also silent.
		if(results != null && results.containsKey("CODE") && results.get("CODE").equals("SUCCESS")){
				System.out.println("Rezultat operacije: " + results.get("MESSAGE"));
				System.out.println("Info uredjaja: " + results.get("INFOS"));
		}
	}
	
	private CashRegisterBill createBill(){
		CashRegisterBill bill = new CashRegisterBill();
		bill.setOperaterCode("1");
		bill.setOperaterPassword("0000");
		bill.setCashRegisterCode("00000");
		bill.setPaidAmountCash(new BigDecimal(5000));
		// The sample holds 10 units at 100 each, with 5000 paid in cash, and is marked as a
		// pre-bill.
		bill.setPreBill(true);
		
		Article article = new Article();
		article.setSifra("dabc1234");
		article.setName("testnams");
		article.setUnit("");
		article.setQuantity(new BigDecimal(10));
		article.setPrice(new BigDecimal(100)); 
		article.setTaxRate('d');
		
		bill.addArticle(article);
		
		return bill;
	}
	
	public void control(){
		HashMap<String, String> results = null;
		CashRegisterControl cntrl = new CashRegisterControl();
		cntrl.setControlCode("CODE_TEST");
		try {
			results = CashRegisterHandler.sendToDefaultCashRegister(cntrl);			
		} catch (Exception e) {
			// Unlike bill, only the exception message is printed here, not the stack trace.
			System.out.println("Greska: " + e.getMessage());
		} 
		
		if(results != null && results.containsKey("CODE") && results.get("CODE").equals("SUCCESS")){
				System.out.println("Rezultat operacije: " + results.get("MESSAGE"));
				System.out.println("Info uredjaja: " + results.get("INFOS"));
		}
	}
}
