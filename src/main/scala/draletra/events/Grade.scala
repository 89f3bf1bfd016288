/*
 * Pairs a commit grade value with a message, with circe JSON codecs derived for the pair.
 */
package draletra.events

import io.circe.generic.semiauto.{deriveDecoder, deriveEncoder}
import io.circe.{Decoder, Encoder}

case class Grade(value: CommitGrade.Value, message: Message)

object Grade {
  /**
   * Derived codecs use the field names "value" and "message" as JSON keys, and need codecs for
   * both field types in scope.
   */
  implicit lazy val encoder: Encoder[Grade] = deriveEncoder[Grade]
  implicit lazy val decoder: Decoder[Grade] = deriveDecoder[Grade]
}
