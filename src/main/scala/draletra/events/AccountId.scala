/*
 * Wraps a Long account number and gives it circe codecs that read and write it as a plain JSON
 * number.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class AccountId(value: Long) extends AnyVal

object AccountId {

  /**
   * Serialized as a bare JSON number: AccountId(42) becomes 42.
   */
  implicit lazy val encoder: Encoder[AccountId] = new Encoder[AccountId] {
    final def apply(a: AccountId): Json = Json.fromLong(a.value)
  }

  /**
   * Mirrors the encoder by reading a Long and wrapping it, so 42 decodes back to AccountId(42).
   */
  implicit lazy val decoder: Decoder[AccountId] = Decoder.decodeLong.map(AccountId.apply)
}
