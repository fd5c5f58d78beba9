package com.sydarix.businesslogicproject.browser.bean;

/**
 * One home card in the card order (table card_sequence). The card id is the card's module
 * type; the screens also read it as the id, the name as the title and the visible flag as the
 * display state.
 */
public final class BookmarkItem {

	private int cardId;
	private String cardName;
	private int visible;
	private int seq;

	public final int getCardId() {
		return cardId;
	}

	public final void setCardId(int cardId) {
		this.cardId = cardId;
	}

	public final String getCardName() {
		return cardName;
	}

	public final void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public final int getVisible() {
		return visible;
	}

	public final void setVisible(int visible) {
		this.visible = visible;
	}

	public final void setSeq(int seq) {
		this.seq = seq;
	}

	public final int getId() {
		return cardId;
	}

	public final int getModuleType() {
		return cardId;
	}

	public final String getTitle() {
		return cardName;
	}

	public final int getDisplayState() {
		return visible;
	}

	public final void setState(int state) {
		this.visible = state;
	}
}
