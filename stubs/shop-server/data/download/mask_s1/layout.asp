<?xml version="1.0" encoding="utf-8"?>
<layout>
  <update_version>1</update_version>
  <file>mask_l.xml</file>
</layout>
