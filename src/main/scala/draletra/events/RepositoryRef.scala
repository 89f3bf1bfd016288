/*
 * Wraps a repository reference that circe encodes and decodes as a bare JSON string.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class RepositoryRef(value: String) extends AnyVal
object RepositoryRef {
  implicit lazy val encoder: Encoder[RepositoryRef] = a => Json.fromString(a.value)
  implicit lazy val decoder: Decoder[RepositoryRef] = Decoder.decodeString.map(RepositoryRef(_))
}
