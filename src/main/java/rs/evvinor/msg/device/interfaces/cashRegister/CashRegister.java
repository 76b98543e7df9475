package rs.evvinor.msg.device.interfaces.cashRegister;

import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;

/**
 * Each low-level method maps to one device operation. The high-level methods at the end, such as
 * PrintBill, NewBill and AddArticle, combine those operations. Every call returns the device
 * response as a Vector of strings and may throw on a communication or device error. A bill runs in
 * order: BillOpen, then the articles, then BillTotal, then BillClose. NewBill returns an error
 * while the last bill is still open. Where the device is not powered up by the driver, call
 * InitialSequence before anything else. PLU values must be in 1 to 7999, and header and footer
 * text uses line 1 or 2 with at most 48 characters.
 */
public interface CashRegister {

	/**
	 * Device type string for cash registers, in the same form as TYPE_DUMMY in DummyDeviceDriver.
	 */
	String TYPE_CASHREGISTER = "TYPE_CASHREGISTER";

	/*******************************************
	 * USED FOR TEST AND DRIVER INFO METHODS
	 ********************************************/

	/**
	 * Test includes all initial communication between device and local program.
	 * This is needed in order to stabilize serial communication and to get
	 * valid value for more secure methods to work. In some implementations power
	 * up does not happen so first method called should be this one.
	 * 
	 * @throws Exception
	 */
	public byte[][] InitialSequence() throws Exception;

	/**
	 * Special messages related to driver status are spread using this listener
	 * 
	 * @param listener
	 */
	public void addInfoListener(ActionListener listener);

	/**
	 * @return Method returns all parameters used by CashRegister
	 *         (metadata@@value)
	 */
	public HashMap<String, String> getParams();

	/**
	 * In some cases real CashRegister needs additional data related to company
	 * running business. DatabasePath could be path to some buffer os some
	 * genereal database or smth else
	 * 
	 * @param path
	 */
	public void setDatabasePath(String path);

	/*******************************************
	 * USED FOR MANIPULATING WITH BILL
	 ********************************************/

	/**
	 * Open a new Bill
	 * 
	 * @param operaterCode
	 *            Code identification of operater which operates cashRegister
	 * @param operaterPassword
	 *            operater password
	 * @param cashRegisterCode
	 *            represents cashRegister device identification.
	 * @return BillIdString (represents printed number on Bill next to label:
	 *         Bill number). Use this number to identify Bill in a structured
	 *         area as number xxxxxxxx-xxxxxxTTT, structure does not need to
	 *         be respected but reporting based on this will be difficult.
	 *         <br>Note: recommended structure format is xxxxxxxx-xxxxxx/(TTT - document type)
	 */
	public Vector<String> BillOpen(String operaterCode, String operaterPassword, String cashRegisterCode)
			throws Exception;

	/**
	 * Current Bill total without paid amount
	 * 
	 * @return current total sum of bill
	 */
	public Vector<String> BillShowCurrentSum() throws Exception;

	/**
	 * Set paid amount matching payment method directly. If paid amount is
	 * greater than bill total amount money remaining should be set
	 * automatically
	 * 
	 * @param payMethod
	 *            method of payment
	 * @param amount
	 *            amount payed
	 * @return totalSum for bill
	 */
	public Vector<String> BillTotal(char payMethod, BigDecimal amount) throws Exception;

	/**
	 * Closes open bill and transfers data to fiscalMemory
	 */
	public Vector<String> BillClose() throws Exception;

	/**
	 * Add Article on bill and show total on field
	 * 
	 * @param taxRate
	 *            1 char (e.g A,G,J,K or N)
	 * @param priceOfOne
	 *            price of single article
	 * @param quantity
	 *            quantity of articles
	 * @return Price of all articles entered (priceOfOne * quantity)
	 */
	public Vector<String> BillAddArticleAndShowOnDisplay(char taxRate, int quantity, BigDecimal priceOfOne)
			throws Exception;

	/**
	 * Add Article on bill and DO NOT show total on field
	 * 
	 * @param taxRate
	 *            1 char (e.g A,G,J,K or N)
	 * @param priceOfOne
	 *            price of single article
	 * @param quantity
	 *            quantity of articles
	 * @return
	 */
	public Vector<String> BillAddArticleWithoutShowingOnDisplay(char taxRate, int quantity, BigDecimal priceOfOne)
			throws Exception;

	/**
	 * Returns amount of money if paidAmount more than total amount of bill or
	 * sets insertedAmount as paidAmount for bill if currentTotal less than bill
	 * paidAmount. This method is used to represent additional payment method
	 * like tips, paying in currency like Euro, Dollars etc. paidAmountCash,
	 * paidAmountCheck...; paidAmountCustomer can be set, total customer value
	 * should be used for reporting (given by buyer, taken by seller)
	 * 
	 * @param insertedAmount
	 *            amount payed; if positive money is inserted into fiscal cashRegister,
	 *            if negative (or zero) money is removed from fiscal cashRegister
	 * @return amount of money
	 */
	public Vector<String> RaiseOrInputMoney(BigDecimal insertedAmount) throws Exception;

	/*******************************************************
	 * USED FOR MANIPULATING LOGO, HEADER AND FOOTER TEXTS
	 *******************************************************/

	/**
	 * Replaces logo currently set in cashRegister with new one
	 * 
	 * @param logo
	 */
	public Vector<String> LogoAdd(String logo) throws Exception;

	/**
	 * Gets seller defined logo and fills remaining part of logo (minimum 256 x
	 * 128 pixels) with blank picture to enable use on device. So when logo is
	 * set use this method to create full logo to match device size that should
	 * then be set.
	 * 
	 * @return if success on creating logo
	 */
	public Vector<String> LogoFillBlank() throws Exception;

	/**
	 * @param allowPrinting
	 *            if logo printing is allowed
	 */
	public Vector<String> LogoPrintingAllowed(boolean allowPrinting) throws Exception;

	/**
	 * Set cashRegister device Footer commercial text
	 * 
	 * @param line
	 *            (1 or 2 max)
	 * @param text
	 *            (max length 48 character)
	 */
	public Vector<String> FooterSet(char line, String text) throws Exception;

	/**
	 * Set cashRegister device Header commercial text
	 * 
	 * @param line
	 *            (1 or 2 max)
	 * @param text
	 *            (max length 48 character)
	 */
	public Vector<String> HeaderSet(char line, String text) throws Exception;

	/**
	 * @return footer text set on cashRegister device
	 */
	public Vector<String> FooterGet() throws Exception;

	/**
	 * @return header text set on cashRegister device
	 */
	public Vector<String> HeaderGet() throws Exception;

	/*****************************************************
	 * USED FOR MANIPULATING WITH ARTICLES IN cashRegister
	 *****************************************************/

	/**
	 * Define Article with provided fields and enter it to cashRegister device
	 * internal database
	 * 
	 * @param plu
	 *            must be in range 1-7999 and unique
	 * @param taxRate
	 *            char representing tax rate(A,G,J,K or N)
	 * @param priceOfArticle
	 *            price of Article
	 * @param sifra
	 *            another way to represent Article
	 * @param name
	 *            2 line of 24 char
	 */
	public Vector<String> ArticleDefine(int plu, char taxRate, BigDecimal priceOfArticle, String sifra, String name)
			throws Exception;

	/**
	 * Erase article with specified plu
	 * 
	 * @param plu
	 *            must be in range 1-7999 and unique
	 */
	public Vector<String> ArticleErase(int plu) throws Exception;

	/**
	 * Change price on article in internal cashRegister database
	 * 
	 * @param plu
	 * @param newPrice
	 *            new price
	 */
	public Vector<String> ArticleChangePrice(int plu, BigDecimal newPrice) throws Exception;

	/**
	 * Erase all Articles in internal cashRegister database
	 */
	public Vector<String> ArticleEraseAll() throws Exception;

	/**
	 * Returns Articles number that is currently stored in cashRegister device
	 */
	public Vector<String> ArticleNumber(int plu) throws Exception;

	/**
	 * Imports list of Article from cashRegister to a local DB. If user in need
	 * to define it's Articles this approach makes it impossible. Ths method
	 * will check USB/Serial, port for a CNF type of file and will try to
	 * overwrite it's DB
	 */
	public Vector<String> ArticleImportList() throws Exception;

	/*********************************************
	 * USED FOR FREE TEXT MANIPULATION
	 **********************************************/

	/**
	 * Print given free text on cashRegister device
	 * 
	 * @param textLines
	 *            list of lines of text to be printed on cashRegister device
	 *            (order in vector decides order in text)
	 */
	public Vector<String> PrintText(Vector<String> textLines) throws Exception;

	/**
	 * Print diagnostic of cashRegister device
	 */
	public Vector<String> PrintDiagnose() throws Exception;

	/**
	 * Show free text on cashRegister device's display
	 * 
	 * @param line1
	 *            - first line to be printed on display
	 * @param line2
	 *            - second line to be printed on display
	 * @throws Exception
	 */
	public Vector<String> DisplayShowText(String line1, String line2) throws Exception;

	/**
	 * Clear display from messages
	 * 
	 * @return if success on erasing screen
	 */
	public Vector<String> DisplayErase() throws Exception;

	/**
	 * Show date and time and return of success if successfully set on
	 * cashRegister device
	 * 
	 * @return if successfully set on cashRegister device
	 */
	public Vector<String> DisplayShowDateAndTime() throws Exception;

	/**
	 * Print in diagnoseCommand (VC command) - whole info about display
	 */
	public Vector<String> DisplayFullControl() throws Exception;

	/************************************************************
	 * USED FOR INNER MANIPULATING WITH paperRoll INSIDE POSPrinter
	 ***********************************************************/

	/**
	 * Use this method to pull out paper from device
	 */
	public Vector<String> PaperRollMain() throws Exception;

	/**
	 * Use this method to pull out paper from device
	 */
	public Vector<String> PaperRollSecond() throws Exception;

	/**
	 * Cut paper
	 */
	public Vector<String> PaperCut() throws Exception;

	/************************************************************
	 * USED FOR INNER MANIPULATING WITH MONEY BOX AND SECOND CASHREGISTER
	 ***********************************************************/

	/**
	 * Open drawer attached to device
	 */
	public Vector<String> DrawerOpen() throws Exception;

	/**
	 * Close the day in fiscalMemory.
	 */
	public Vector<String> CloseTheDay() throws Exception;

	/**
	 * Close the day without writing to fiscalMemory.
	 */
	public Vector<String> CloseTheWithoutWritingToFiscalMemory() throws Exception;

	/*******************************************************
	 * USED FOR PRINTING REPORTS AND PULLING INFO FROM CASHREGISTER AND
	 * FISCALMEMORY
	 ********************************************************/

	/**
	 * The report about sales based on protocol. printedData, messageType and
	 * message are extracted from serial port. Info is derived from memory by
	 * message type. Print a report about selling operations in range from-to
	 * with option to print in fiscam 39.14 format
	 * 
	 */
	public Vector<String> ReportPeriodical(String from, String to) throws Exception;

	/**
	 * Print operater report if cashRegister device is initialized to store this
	 * data
	 */
	public Vector<String> ReportOperater() throws Exception;

	/**
	 * Print info/report about article with given number
	 */
	public Vector<String> ReportArticle(int number) throws Exception;

	/**
	 * Returns and prints device time and Date stored on cashRegister device
	 */
	public Vector<String> InfoDateTime() throws Exception;

	/**
	 * Returns info about the last bill
	 */
	public Vector<String> InfoLastBill() throws Exception;

	/**
	 * Returns amount on cashRegister in numbers and in letters for: <br>cash
	 * <br>check <br>card
	 * 
	 * @return
	 */
	public Vector<String> InfoDayTraffic() throws Exception;

	/**
	 * Returns cashRegister amount in write format used for printing
	 * 
	 * @return
	 */
	public Vector<String> InfoDayTrafficOnP() throws Exception;

	/**
	 * Returns free space in fiscalMemory
	 * 
	 * @return
	 */
	public Vector<String> InfoFiscalMemorySpaceLeft() throws Exception;

	/**
	 * Returns opened fiscal bill number and total sum
	 * 
	 * @return
	 */
	public Vector<String> InfoStatusDeviceRegisterWait() throws Exception;

	/**
	 * Returns opened fiscal bill number and total sum
	 * 
	 * @return
	 */
	public Vector<String> InfoStatusDeviceRegister() throws Exception;

	/**
	 * Returns devices status
	 * 
	 * @return
	 */
	public Vector<String> InfoFiscalTransactionStatus() throws Exception;

	/**
	 * Returns diagnostic of cashRegister device in the following string format:
	 * 1 - Byte info of diagnose<br>
	 * 2 - State of cashRegister (1 - fiscal mode; 0 - in seller mode)<br>
	 * 3 - Day open 1 - initialized when switching in fiscal mode; if open it
	 * can only write data to fiscalMemory <br>
	 * 4 - About bill status (1 - open,0-close)<br>
	 * 5 - status of cashRegister device (1 - ok,0-error)<br>
	 * 
	 * Diagnose is a byte returned by cashRegister device of previously sent
	 * command to other subsystem (for fiscample command write to fiscalMemory
	 * DateTime,command write new PLU)
	 * 
	 */
	public Vector<String> InfoDiagnose() throws Exception;

	/**
	 * Returns current tax rates (info 48)
	 */
	public Vector<String> InfoTaxRates() throws Exception;

	/**
	 * Returns PIB number
	 */
	public Vector<String> InfoPIB() throws Exception;

	/**
	 * Returns number of currently opened fiscal bill and total sum
	 */
	public Vector<String> InfoCurrentBill() throws Exception;

	/**
	 * Returns amounts on subunits (subs)
	 */
	public Vector<String> InfoAmountP() throws Exception;

	/**
	 * Returns info for given operater
	 */
	public Vector<String> InfoOperaterInfo(int operaterCode) throws Exception;

	/**
	 * @return Number of last Bill (document) printed
	 */
	public Vector<String> InfoNumberOnLastPrintedDocument() throws Exception;

	/**
	 * Last day info for given days.
	 *  
	 */
	public Vector<String> InfoDailyInfo(int fromZ, char type) throws Exception;

	/**
	 * Use when need to get daily info for period of time between two Z reports.
	 * For fiscample if you wish to check last week info set fromZ to (1) and
	 * toZ to (7)
	 */
	public Vector<String> InfoDailyPeriod(int fromZ, char type, int toZ) throws Exception;

	/**
	 * Report from Fiscal mem in given format. Device writes report to serial
	 * device. Save that report into string form: Prvi blok - 0000-0114 Drugi
	 * blok - 0115-0455 Treci blok - 0456-0789 Cetvrti blok - 0790-1023
	 */
	public Vector<String> InfoFiscalMemoryDump(int index, int numberOfPackets) throws Exception;

	/**
	 * Info on sellings from operating memory for given bill in range
	 */
	public Vector<String> InfoOnSellingsFromOperatngMemory(int rangeCount) throws Exception;

	/********************************************
	 * USED AS HIGH LEVEL METHODS FOR INTEGRATION
	 ********************************************/

	/**
	 * Prints a Bill to CashRegister
	 */
	public Vector<String> PrintBill(BillInterface bill) throws Exception;

	/**
	 * New bill is needed. Returns error if last bill is not closed
	 */
	public Vector<String> NewBill() throws Exception;

	/**
	 * Adds article to current Bill
	 */
	public Vector<String> AddArticle(Integer plu, String taxRate, BigDecimal price, BigDecimal quantity, String name,
			char signOfAbsoluteValue, String unit) throws Exception;

	/**
	 * Adds article to current Bill
	 */
	public Vector<String> AddArticle(ArticleInterface article) throws Exception;

	/**
	 * This can we considered as a method that "gives" Bill to cashRegister to
	 * process this document.
	 * 
	 * Note: Printing the Bill includes payment of that Bill. A full Bill
	 * (paidAmountCash + paidAmountCheck + paidAmountCard must match Bill amount
	 * For fiscample if paidAmountCash bigger than Bill sum total (written on
	 * Bill in Total Amount field) the rest will be remaining money that will be
	 * given to customer (worker operating the cashRegister).
	 * 
	 * @param operaterCode
	 *            Code identification of operater which writes Bill (or the word
	 *            ADMIN or similar that identifies software user)
	 * @param operaterPassword
	 *            password of operater
	 * @param cashRegisterCode
	 *            irrelevant typically BIZERBA because software is used to
	 *            identify user, this field must be set for API to process code
	 * @param paidAmountCash
	 *            paid amount with form of payment - cash
	 *            (Over the paidAmountCash total amount of bill will be money
	 *            remaining)
	 * @param paidAmountCheck
	 *            paid amount with form of payment - check
	 * @param paidAmountCard
	 *            paid amount with form of payment - card
	 *            <br>
	 *            NOTE!!!<br> If card is used payment meaning VISA MASTER AMEX
	 *            DINERS this units can be connected to magnetic card reader so
	 *            when this tags are received by printBill method API knows to
	 *            start magnetic reader process. <br>Credit card payment
	 *            reporting is different from cash reporting!
	 */
	public Vector<String> PrintBill(String operaterCode, String operaterPassword, String cashRegisterCode,
			BigDecimal paidAmountCash, BigDecimal paidAmountCheck, BigDecimal paidAmountCard) throws Exception;

	/**
	 * Make a sound
	 */
	public Vector<String> Beep() throws Exception;

	/**
	 * Test fiscal memory
	 */
	public Vector<String> TestFiscalmemory() throws Exception;

}
