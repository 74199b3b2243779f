/*
 * Holds a ShowcaseAdView given at construction and a label that stays null until setLabel is
 * called.
 */
package app.event;

import ad.manager.ShowcaseAdView;

public class TitledSource {
	public String label;
	public ShowcaseAdView source;
	public TitledSource(ShowcaseAdView source) {
		this.source = source;
	}
	public void setLabel(String label) {
		this.label = label;
	}
}
