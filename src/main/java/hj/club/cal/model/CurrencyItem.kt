/*
 * Holds a currency's name and code as two read-only strings.
 */
package hj.club.cal.model

class CurrencyItem(val name: String, val code: String)
