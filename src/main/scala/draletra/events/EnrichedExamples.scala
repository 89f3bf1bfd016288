/*
 * Holds optional good and bad example string lists, with circe JSON codecs derived from the case
 * class fields.
 */
package draletra.events

import io.circe.generic.semiauto.{deriveDecoder, deriveEncoder}
import io.circe.{Decoder, Encoder}

case class EnrichedExamples(good: Option[List[String]], bad: Option[List[String]])

object EnrichedExamples {
  implicit lazy val encoder: Encoder[EnrichedExamples] = deriveEncoder[EnrichedExamples]
  /**
   * The derived decoder reads a missing or null field as None.
   */
  implicit lazy val decoder: Decoder[EnrichedExamples] = deriveDecoder[EnrichedExamples]

}
