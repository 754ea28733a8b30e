// Stand-in for the Valdelix ad SDK (an ad service, not rebuilt): the base of an app's provider.
package jp.valdelix.sdk.common;

public class ValdelixProvider {
}
