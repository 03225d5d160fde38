package com.draletor.tea.event;

/**
 * Posted when goods were added to the cart, so that the cart updates.
 */
public class OnAddCartEvent {
}
