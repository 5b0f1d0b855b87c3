<?xml version="1.0" encoding="utf-8"?>
<mobilecover>
  <version>1</version>
  <theme><id>m01</id><name>2매 나란히</name><path>https://app100.covers.example//download/mobilecover_s2/theme/</path><size>2</size><version>1</version><hot>N</hot><desc>두 장을 나란히</desc><case_type>m_case</case_type></theme>
  <theme><id>t01</id><name>1매 기본</name><path>https://app100.covers.example//download/mobilecover_s2/theme/</path><size>1</size><version>1</version><hot>N</hot><desc>한 장 가득</desc><case_type>t_case</case_type></theme>
</mobilecover>
