package com.nornetia.heaton.model;

/**
 * Holds login and account values; there is no explicit constructor, so every field is "" until its
 * setter runs.
 */
public class Login {

	/**
	 * Field names start with a capital letter, so the setters can assign without "this."; the
	 * lowercase parameter names do not shadow them.
	 */
	private String PTAccount = "";
	private String NumAccount = "";
	private String SessionID = "";
	private String ProductID = "";
	private String AuthenticID = "";
	private String LoginName = "";
	private String Message = "";
	private String MoblieNum = "";
	/**
	 * The password is stored exactly as given in a String field, and getPassword returns it
	 * unchanged.
	 */
	private String Password = "";
	private String Balance = "";

	/**
	 * @return the authenticID
	 */
	public String getAuthenticID() {
		return AuthenticID;
	}

	/**
	 * @return the balance
	 */
	public String getBalance() {
		return Balance;
	}

	/**
	 * @return the loginName
	 */
	public String getLoginName() {
		return LoginName;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return Message;
	}

	/**
	 * @return the moblieNum
	 */
	public String getMoblieNum() {
		return MoblieNum;
	}

	/**
	 * @return the numAccount
	 */
	public String getNumAccount() {
		return NumAccount;
	}

	/**
	 * @return the pTAccount
	 */
	public String getPTAccount() {
		return PTAccount;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return Password;
	}

	/**
	 * @return the productID
	 */
	public String getProductID() {
		return ProductID;
	}

	/**
	 * @return the sessionID
	 */
	public String getSessionID() {
		return SessionID;
	}

	/**
	 * @param authenticID
	 *            the authenticID to set
	 */
	public void setAuthenticID(String authenticID) {
		AuthenticID = authenticID;
	}

	/**
	 * @param balance
	 *            the balance to set
	 */
	public void setBalance(String balance) {
		Balance = balance;
	}

	/**
	 * @param loginName
	 *            the loginName to set
	 */
	public void setLoginName(String loginName) {
		LoginName = loginName;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		Message = message;
	}

	/**
	 * @param moblieNum
	 *            the moblieNum to set
	 */
	public void setMoblieNum(String moblieNum) {
		MoblieNum = moblieNum;
	}

	/**
	 * @param numAccount
	 *            the numAccount to set
	 */
	public void setNumAccount(String numAccount) {
		NumAccount = numAccount;
	}

	/**
	 * @param pTAccount
	 *            the pTAccount to set
	 */
	public void setPTAccount(String pTAccount) {
		PTAccount = pTAccount;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		Password = password;
	}

	/**
	 * @param productID
	 *            the productID to set
	 */
	public void setProductID(String productID) {
		ProductID = productID;
	}

	/**
	 * @param sessionID
	 *            the sessionID to set
	 */
	public void setSessionID(String sessionID) {
		SessionID = sessionID;
	}

}
