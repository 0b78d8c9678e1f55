/*
 * Holds a pair of Market values. They are public fields and also have getters and setters, so both
 * access paths share the same state.
 */
package com.solrelor.advertisement.model;

public class MarketList {

	public Market market1;
	public Market market2;
	
	

	public Market getMarket1() {
		return market1;
	}

	public void setMarket1(Market market1) {
		this.market1 = market1;
	}


	public Market getMarket2() {
		return market2;
	}

	public void setMarket2(Market market2) {
		this.market2 = market2;
	}
}
