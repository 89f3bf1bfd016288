/*
 * Wraps a storage key whose JSON form is just the key as a string, so the name storageKey never
 * appears.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class StorageLocation(storageKey: String) extends AnyVal
object StorageLocation {
  implicit lazy val encoder: Encoder[StorageLocation] =
    a => Json.fromString(a.storageKey)
  implicit lazy val decoder: Decoder[StorageLocation] = Decoder.decodeString.map(StorageLocation(_))
}
