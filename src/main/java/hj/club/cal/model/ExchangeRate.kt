/*
 * Mutable holder for a name, code and rate, each a nullable string.
 */
package hj.club.cal.model

class ExchangeRate {
    var name: String? = null
    var code: String? = null
    var rate: String? = null
}
