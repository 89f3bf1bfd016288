/*
 * Holds a remote user's id, login and email as plain strings, and the derived decoder requires all
 * three JSON keys.
 */
package draletra.events

import io.circe.{Decoder, Encoder}

case class RemoteUser(id: String, login: String, email: String)
object RemoteUser {
  implicit lazy val encoder: Encoder[RemoteUser] = io.circe.generic.semiauto.deriveEncoder[RemoteUser]
  implicit lazy val decoder: Decoder[RemoteUser] = io.circe.generic.semiauto.deriveDecoder[RemoteUser]
}
