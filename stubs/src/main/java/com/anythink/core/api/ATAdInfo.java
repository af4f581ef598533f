// SKELETON
package com.anythink.core.api;

public class ATAdInfo {
}
