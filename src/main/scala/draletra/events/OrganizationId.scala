/*
 * Wraps a Long organization id as a value class, with circe codecs that write it as a bare JSON
 * number and read it back through circe's Long decoder.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class OrganizationId(value: Long) extends AnyVal

object OrganizationId {

  implicit lazy val encoder: Encoder[OrganizationId] = new Encoder[OrganizationId] {
    final def apply(a: OrganizationId): Json = Json.fromLong(a.value)
  }

  implicit lazy val decoder: Decoder[OrganizationId] = Decoder.decodeLong.map(OrganizationId.apply)
}
